// Stand-in for the Google Mobile Ads banner view: no ad service runs here, so it serves no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Here it is a plain View; the real AdView is a ViewGroup.
 */
public class AdView extends View {
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Serves nothing. */
	public void loadAd(AdRequest request) {
	}
}
