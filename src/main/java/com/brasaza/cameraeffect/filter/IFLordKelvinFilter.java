/*
 * Sets a 0.02 lift, red 1.2, blue 0.75, saturation 1.1, light vignette 0.1.
 */
package com.brasaza.cameraeffect.filter;

import android.content.Context;

/** Strong orange warmth. */
public class IFLordKelvinFilter extends IFBaseFilter {
	public IFLordKelvinFilter(Context context) {
		super(0.02f, 1.05f, 1.1f, new float[] { 1.2f, 1.0f, 0.75f }, 0.1f);
	}
}
