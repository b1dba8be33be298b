/*
 * The only negative brightness, -0.05; saturation 0.6, red up, green down, vignette 0.6.
 */
package com.brasaza.cameraeffect.filter;

import android.content.Context;

/** Dark, muted purple, heavy corners. */
public class IFSutroFilter extends IFBaseFilter {
	public IFSutroFilter(Context context) {
		super(-0.05f, 1.2f, 0.6f, new float[] { 1.05f, 0.95f, 1.0f }, 0.6f);
	}
}
