// STANDIN for com.google.android.gms.ads.AdListener (Google Mobile Ads load callbacks). The stand-in
// SDK never calls these; only a test calling them makes an ad count as loaded or failed.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
