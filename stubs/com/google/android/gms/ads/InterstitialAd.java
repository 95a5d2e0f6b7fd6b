// STANDIN for the legacy com.google.android.gms.ads.InterstitialAd(Context) (Google Mobile Ads before
// 20.0). It loads nothing and shows nothing: loadAd does nothing, isLoaded() is always false; it only
// keeps the listener, which a test may call as the SDK would.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
	private AdListener adListener;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public AdListener getAdListener() {
		return adListener;
	}

	public void loadAd(AdRequest adRequest) {
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
