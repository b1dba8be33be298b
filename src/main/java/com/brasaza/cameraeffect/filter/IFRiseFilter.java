/*
 * Sets a 0.08 lift, contrast 0.9, red and green up, blue down.
 */
package com.brasaza.cameraeffect.filter;

import android.content.Context;

/** Soft warm glow. */
public class IFRiseFilter extends IFBaseFilter {
	public IFRiseFilter(Context context) {
		super(0.08f, 0.9f, 1.05f, new float[] { 1.08f, 1.04f, 0.95f }, 0.15f);
	}
}
