/*
 * Relies wholly on GPUImageFilter's no-argument constructor and default shaders.
 */
package com.brasaza.cameraeffect.filter;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/** Passes the image through unchanged. */
public class NoneFilter extends GPUImageFilter {
	public NoneFilter() {
		super();
	}
}
