// STANDIN for com.google.ads.mediation.customevent.CustomEventBannerListener, the legacy AdMob
// mediation callbacks a custom-event banner reports to; only the callbacks the project makes.
package com.google.ads.mediation.customevent;

import android.view.View;

public interface CustomEventBannerListener {
	void onReceivedAd(View view);

	void onFailedToReceiveAd();

	void onClick();

	void onPresentScreen();

	void onLeaveApplication();
}
