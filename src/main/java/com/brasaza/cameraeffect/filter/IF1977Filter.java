/*
 * Sets a small lift, contrast 0.85, red up, green down, no vignette.
 */
package com.brasaza.cameraeffect.filter;

import android.content.Context;

/** Faded and pink. */
public class IF1977Filter extends IFBaseFilter {
	public IF1977Filter(Context context) {
		super(0.06f, 0.85f, 1.1f, new float[] { 1.1f, 0.92f, 1.0f }, 0.0f);
	}
}
