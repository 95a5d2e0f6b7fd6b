/*
 * Waits off the main thread for an InterstitialManager's ad to load, then reports the outcome on
 * the main thread. onPreExecute records the start time and calls onWaiting, doInBackground polls
 * the manager, and onPostExecute calls onFailed if the ad never loaded, or onShown followed by
 * show() if it did.
 */
package com.brirovia.adlibs.admob;

import android.os.AsyncTask;

class AdLoadWaitTask extends AsyncTask<Object, Object, Object> {
	final InterstitialManager manager;
	final InterstitialManager.InterstitialListener listener;
	private long startTime;

	AdLoadWaitTask(InterstitialManager manager, InterstitialManager.InterstitialListener listener) {
		this.manager = manager;
		this.listener = listener;
	}
	
	@Override
	protected void onPreExecute() {
		startTime = System.currentTimeMillis();
		if (listener != null) {
			listener.onWaiting();
		}
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		// Polls every 200 ms until the ad loads, timeoutMs passes since onPreExecute, or the
		// manager is cancelled; with the 3000 ms default that is about 15 polls.
		while (
			!manager.isLoaded() 
		 && System.currentTimeMillis() - startTime <= manager.timeoutMs
		 && !manager.cancelled
		) {
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
			}
		}
		return null;
	}
	
	@Override
	protected void onPostExecute(Object o) {
		try {
			if (!manager.isLoaded()) {
				if (listener != null) listener.onFailed();
			} else {
				if (listener != null) listener.onShown();
				try {
					if (manager.interstitial != null && manager.interstitial.isLoaded()) {
						manager.interstitial.show();
					}
				} catch (Exception e){
					if (listener != null) listener.onFailed();
				}
			}
		} catch (NullPointerException e) {
			if (listener != null) listener.onFailed();
		}
	}
}
