/*
 * Builds a fresh layer view from a type number; each call returns a new instance, nothing cached.
 */
package com.brasaza.cameraeffect.touch;

import android.content.Context;
import android.view.View;

public class ComponentFactory {

	/** Type 0 is a PhotoView, the only layer type in use; other types give null. */
	public static View create(int type, Context context) {
		if (type == 0) {
			return new PhotoView(context);
		}
		return null;
	}
}
