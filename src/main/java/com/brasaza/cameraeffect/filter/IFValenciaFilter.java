/*
 * Sets a 0.04 lift, contrast 0.92, red up, blue down, no vignette.
 */
package com.brasaza.cameraeffect.filter;

import android.content.Context;

/** Faded and warm. */
public class IFValenciaFilter extends IFBaseFilter {
	public IFValenciaFilter(Context context) {
		super(0.04f, 0.92f, 0.95f, new float[] { 1.08f, 1.02f, 0.9f }, 0.0f);
	}
}
