package com.brirovia.adlibs.admob;

import android.app.Activity;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * One banner of an activity: set the unit id, build the AdView, add it to the container and load
 * it, then forward the activity's resume, pause and destroy. Before buildAd the lifecycle calls do
 * nothing.
 */
public class AdMob {
	final Activity activity;
	private String adUnitId;
	private AdView adView;

	public AdMob(Activity activity) {
		this.activity = activity;
	}

	/**
	 * May be called again before buildAd. A call after buildAd does not change the view that was
	 * already built.
	 */
	public void set(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	/**
	 * Reads adUnitId, so set must come first.
	 */
	public void buildAd() {
		adView = new AdView(activity);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(adUnitId);
	}

	public void start(LinearLayout layout) {
		// Without buildAd there is no view, so nothing is added or loaded.
		if (adView == null) return;
		// A view can have only one parent, so start must run at most once for each built view.
		layout.addView(adView);
		adView.loadAd(new AdRequest.Builder().build());
	}

	public void resume() {
		if (adView != null) adView.resume();
	}

	public void pause() {
		if (adView != null) adView.pause();
	}

	public void destroy() {
		if (adView != null) adView.destroy();
	}
}
