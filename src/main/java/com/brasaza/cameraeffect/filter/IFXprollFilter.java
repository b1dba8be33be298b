/*
 * Sets contrast 1.4, saturation 1.2, green up, blue down, vignette 0.55.
 */
package com.brasaza.cameraeffect.filter;

import android.content.Context;

/** High contrast, green-yellow, dark corners. */
public class IFXprollFilter extends IFBaseFilter {
	public IFXprollFilter(Context context) {
		super(0.0f, 1.4f, 1.2f, new float[] { 1.0f, 1.05f, 0.9f }, 0.55f);
	}
}
