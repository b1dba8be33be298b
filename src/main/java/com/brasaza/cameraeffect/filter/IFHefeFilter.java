/*
 * Sets contrast 1.25, saturation 1.3, red up, blue down, vignette 0.35, no lift.
 */
package com.brasaza.cameraeffect.filter;

import android.content.Context;

/** Punchy: high contrast, saturated and warm. */
public class IFHefeFilter extends IFBaseFilter {
	public IFHefeFilter(Context context) {
		super(0.0f, 1.25f, 1.3f, new float[] { 1.08f, 1.0f, 0.9f }, 0.35f);
	}
}
