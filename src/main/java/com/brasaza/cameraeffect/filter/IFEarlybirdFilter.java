/*
 * Sets a 0.03 lift, contrast 0.9, saturation 0.8, red up, blue down, vignette 0.45.
 */
package com.brasaza.cameraeffect.filter;

import android.content.Context;

/** Warm, muted and faded, dark corners. */
public class IFEarlybirdFilter extends IFBaseFilter {
	public IFEarlybirdFilter(Context context) {
		super(0.03f, 0.9f, 0.8f, new float[] { 1.12f, 1.0f, 0.82f }, 0.45f);
	}
}
