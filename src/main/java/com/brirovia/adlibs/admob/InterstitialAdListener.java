package com.brirovia.adlibs.admob;

import com.google.android.gms.ads.AdListener;

/**
 * Sets the manager's flags that AdLoadWaitTask polls: loaded when the ad has loaded, cancelled when
 * loading failed.
 */
class InterstitialAdListener extends AdListener {
	final InterstitialManager manager;

	InterstitialAdListener(InterstitialManager manager) {
		this.manager = manager;
	}

	@Override
	public void onAdLoaded() {
		// The flag is only ever set to true here; nothing in this class clears it.
		manager.loaded = true;
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		// The error code is not kept; any failure counts as cancelled.
		manager.cancelled = true;
	}
}
