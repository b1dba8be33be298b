/*
 * Sets a 0.04 lift, contrast 1.1, saturation 0.9, blue up, red down.
 */
package com.brasaza.cameraeffect.filter;

import android.content.Context;

/** Cool and bright. */
public class IFHudsonFilter extends IFBaseFilter {
	public IFHudsonFilter(Context context) {
		super(0.04f, 1.1f, 0.9f, new float[] { 0.9f, 1.0f, 1.15f }, 0.25f);
	}
}
