// STANDIN for com.google.android.gms.analytics.GoogleAnalytics (Google Analytics v4), with the members
// the project calls. It sends nothing.
package com.google.android.gms.analytics;

import android.content.Context;

public final class GoogleAnalytics {
	private static GoogleAnalytics instance;

	private GoogleAnalytics() {
	}

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (instance == null) {
			instance = new GoogleAnalytics();
		}
		return instance;
	}

	public void setLocalDispatchPeriod(int dispatchPeriodInSeconds) {
	}

	public Tracker newTracker(String trackingId) {
		return new Tracker();
	}
}
