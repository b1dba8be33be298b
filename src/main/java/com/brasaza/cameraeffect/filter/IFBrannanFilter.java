/*
 * Sets contrast 1.35, saturation 0.7, red and green raised, blue cut, vignette 0.2.
 */
package com.brasaza.cameraeffect.filter;

import android.content.Context;

/** High contrast, muted, metallic yellow. */
public class IFBrannanFilter extends IFBaseFilter {
	public IFBrannanFilter(Context context) {
		super(0.0f, 1.35f, 0.7f, new float[] { 1.05f, 1.02f, 0.9f }, 0.2f);
	}
}
