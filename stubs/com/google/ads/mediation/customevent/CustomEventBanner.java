// STANDIN for com.google.ads.mediation.customevent.CustomEventBanner, the legacy AdMob mediation
// custom-event banner interface. The host SDK creates the implementing class and calls
// requestBannerAd; here only a test does that.
package com.google.ads.mediation.customevent;

import android.app.Activity;

import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;

public interface CustomEventBanner {
	void requestBannerAd(CustomEventBannerListener listener, Activity activity, String label,
			String serverParameter, AdSize adSize, MediationAdRequest mediationAdRequest,
			Object customEventExtra);

	void destroy();
}
