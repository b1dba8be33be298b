/*
 * Sets a 0.06 lift, contrast 0.8, saturation 0.9, red up, blue down, no vignette.
 */
package com.brasaza.cameraeffect.filter;

import android.content.Context;

/** Faded pastel warmth. */
public class IFNashvilleFilter extends IFBaseFilter {
	public IFNashvilleFilter(Context context) {
		super(0.06f, 0.8f, 0.9f, new float[] { 1.12f, 1.0f, 0.92f }, 0.0f);
	}
}
