/*
 * Sets a 0.03 lift, contrast 0.8, saturation 0.85, blue down, vignette 0.3.
 */
package com.brasaza.cameraeffect.filter;

import android.content.Context;

/** Faded, low contrast. */
public class IFSierraFilter extends IFBaseFilter {
	public IFSierraFilter(Context context) {
		super(0.03f, 0.8f, 0.85f, new float[] { 1.02f, 1.0f, 0.95f }, 0.3f);
	}
}
