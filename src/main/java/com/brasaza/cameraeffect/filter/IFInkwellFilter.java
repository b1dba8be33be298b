/*
 * Saturation 0 leaves only luminance; contrast 1.15, no tint or vignette.
 */
package com.brasaza.cameraeffect.filter;

import android.content.Context;

/** Black and white. */
public class IFInkwellFilter extends IFBaseFilter {
	public IFInkwellFilter(Context context) {
		super(0.0f, 1.15f, 0.0f, new float[] { 1.0f, 1.0f, 1.0f }, 0.0f);
	}
}
