// Stand-in for Google Mobile Ads' full-screen ad, which is not served here. No ad is ever served:
// a load ends in onAdFailedToLoad on the listener, if one is set, and show does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	// The real service's "no fill" error code.
	private static final int ERROR_CODE_NO_FILL = 3;

	private AdListener listener;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		if (listener != null) {
			// Runs before loadAd returns; the real SDK calls back later, asynchronously.
			listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
		}
	}

	public void show() {
	}
}
