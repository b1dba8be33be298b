/*
 * Sets a 0.02 lift, contrast 1.15, red 1.2, blue 0.8, vignette 0.5.
 */
package com.brasaza.cameraeffect.filter;

import android.content.Context;

/** Burnt orange, dark corners. */
public class IFToasterFilter extends IFBaseFilter {
	public IFToasterFilter(Context context) {
		super(0.02f, 1.15f, 1.1f, new float[] { 1.2f, 0.95f, 0.8f }, 0.5f);
	}
}
