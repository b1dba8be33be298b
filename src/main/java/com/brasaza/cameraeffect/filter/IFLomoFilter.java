/*
 * Sets contrast 1.3, saturation 1.35, green slightly up, blue down, vignette 0.7.
 */
package com.brasaza.cameraeffect.filter;

import android.content.Context;

/** Strong contrast and colour, dark corners. */
public class IFLomoFilter extends IFBaseFilter {
	public IFLomoFilter(Context context) {
		super(0.0f, 1.3f, 1.35f, new float[] { 1.0f, 1.05f, 0.95f }, 0.7f);
	}
}
