/*
 * Sets the strongest lift, 0.1, green up, blue 0.85, vignette 0.15.
 */
package com.brasaza.cameraeffect.filter;

import android.content.Context;

/** Washed-out yellow. */
public class IFWaldenFilter extends IFBaseFilter {
	public IFWaldenFilter(Context context) {
		super(0.1f, 0.9f, 0.85f, new float[] { 1.0f, 1.05f, 0.85f }, 0.15f);
	}
}
