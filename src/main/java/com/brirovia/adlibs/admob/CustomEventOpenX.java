package com.brirovia.adlibs.admob;

import android.app.Activity;

import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventBanner;
import com.google.ads.mediation.customevent.CustomEventBannerListener;
import com.brirovia.adlibs.openxad.OpenXAds;

/**
 * AdMob mediation custom event that fills a banner with an OpenX ad. The AdMob SDK creates it by
 * its class name and calls requestBannerAd; the server parameter is the OpenX ad key.
 */
public class CustomEventOpenX implements CustomEventBanner {
	/** The zone asked for: "?zone_id=1" in Japan, "?zone_id=11" elsewhere (OpenXAds). */
	static final int ZONE_ID = 1;

	/**
	 * The SDK creates the class from its name, which needs a public constructor with no arguments.
	 */
	public CustomEventOpenX() {
	}

	@Override
	public void requestBannerAd(CustomEventBannerListener listener, Activity activity, String label,
			String serverParameter, AdSize adSize, MediationAdRequest mediationAdRequest,
			Object customEventExtra) {
		// The ad type is chosen before the banner task starts, so the zone and key are set before
		// the request.
		new OpenXAds(activity).selectAdType(serverParameter, activity, ZONE_ID, false);
		new OpenXBannerTask(this, activity, listener).execute();
	}

	/**
	 * The one factor that fits a width x height image into targetWidth x targetHeight. A size of 0
	 * gives 1, leaving the image unscaled.
	 */
	float calcBitmapScale(int width, int height, int targetWidth, int targetHeight) {
		if (width <= 0 || height <= 0) return 1f;
		// The tighter side decides. A 640x100 image into 320x50 gives min(0.5, 0.5) = 0.5, and a
		// 320x100 image gives min(1.0, 0.5) = 0.5.
		return Math.min((float) targetWidth / width, (float) targetHeight / height);
	}

	/**
	 * This object holds nothing that needs releasing.
	 */
	@Override
	public void destroy() {
	}
}
