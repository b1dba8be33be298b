// Stand-in for the Google Mobile Ads interstitial: no ad service runs here, so every load ends in
// "no fill" (error 3) and nothing is ever shown.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
	private String mAdUnitId;
	private AdListener mListener;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		mAdUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		mListener = listener;
	}

	/** Posts onAdFailedToLoad(3) to whichever listener is set when the main looper runs it. */
	public void loadAd(AdRequest request) {
		// Nothing checks that an ad unit ID was set first, while the real class throws
		// IllegalStateException when loadAd comes before setAdUnitId.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (mListener != null) {
					mListener.onAdFailedToLoad(3);
				}
			}
		});
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
