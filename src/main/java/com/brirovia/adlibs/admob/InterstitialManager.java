/*
 * Wraps one Google Mobile Ads InterstitialAd and decides when to show it. The constructor binds
 * the ad unit and an InterstitialAdListener. requestAd or loadAd clears the loaded and cancelled
 * flags and starts a load. showWhenReady shows at once when loaded; otherwise it hands off to
 * AdLoadWaitTask, which polls these package-private fields until the ad loads, times out or is
 * cancelled.
 */
package com.brirovia.adlibs.admob;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Random;

public class InterstitialManager {
    public interface InterstitialListener {
        void onWaiting();
        void onShown();
        void onFailed();
    }
    
    /**
     * Read by AdLoadWaitTask from its background thread; loadAd resets both before each request.
     */
    boolean loaded = false;
    boolean cancelled = false;
    InterstitialAd interstitial;
    /**
     * Maximum time in milliseconds that AdLoadWaitTask waits for the load before calling onFailed.
     */
    long timeoutMs = 3000;
	private String adUnitId;
    
    public InterstitialManager(Context context, String adUnitId) {
    	this.adUnitId = adUnitId;
        interstitial = new InterstitialAd(context);
        interstitial.setAdUnitId(adUnitId);
        interstitial.setAdListener(new InterstitialAdListener(this));
    }
    
    public boolean isLoaded() {
    	return loaded;
    }
    
    public InterstitialManager requestAd() {
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();

        return loadAd(adRequestBuilder.build());
    }
    
    public InterstitialManager loadAd(AdRequest adRequest) {
        cancelled = false;
        loaded = false;
    	interstitial.loadAd(adRequest);
    	return this;
    }
    
    public void showWhenReady() {
        showWhenReady(null);
    }//showWhenReady()

    /**
     * AdLoadWaitTask is an AsyncTask, so this must be called on the main thread for execute to
     * work.
     */
    public void showWhenReady(InterstitialListener listener) {
        if (!isLoaded()) {
            // ロード完了またはタイムアウトまで待ってから表示する
            AdLoadWaitTask waitTask = new AdLoadWaitTask(this, listener);
            waitTask.execute();
        } else {
            interstitial.show();
            if (listener != null) listener.onShown();
        }
    }//showWhenReady()

    public void showWithChance(int chance) {
    	showWithChance(chance, null);
    }

    /**
     * Delegates to showWhenReady when the random check passes, so a passing chance can still end
     * in onFailed after the load timeout.
     */
    public void showWithChance(int chance, InterstitialListener listener) {
    	// nextInt(100) gives 0..99: a chance of 30 passes for 30 of the 100 values, 0 never.
    	if (new Random().nextInt(100) < chance) {
    		showWhenReady(listener);
    	} else {
            if (listener != null) listener.onFailed();
    	}
    }
}
