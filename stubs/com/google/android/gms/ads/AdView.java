// STANDIN for com.google.android.gms.ads.AdView (Google Mobile Ads banner view), which cannot be had
// in this build. It takes the settings the project gives it, loads nothing and shows nothing: an
// empty FrameLayout.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	/**
	 * It never throws when the size or unit ID is unset, unlike the real loadAd.
	 */
	public void loadAd(AdRequest adRequest) {
	}

	public void resume() {
	}

	public void pause() {
	}

	public void destroy() {
	}
}
