/*
 * Sets a lift of 0.05, contrast 0.95, saturation 1.15, blue raised, vignette 0.25.
 */
package com.brasaza.cameraeffect.filter;

import android.content.Context;

/** Bright and slightly cool, soft corners. */
public class IFAmaroFilter extends IFBaseFilter {
	public IFAmaroFilter(Context context) {
		super(0.05f, 0.95f, 1.15f, new float[] { 0.98f, 1.0f, 1.08f }, 0.25f);
	}
}
