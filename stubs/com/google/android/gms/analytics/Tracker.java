// STANDIN for com.google.android.gms.analytics.Tracker (Google Analytics v4), with the members the
// project calls. It tracks nothing.
package com.google.android.gms.analytics;

public final class Tracker {
	Tracker() {
	}

	public void enableExceptionReporting(boolean enabled) {
	}

	public void enableAutoActivityTracking(boolean enabled) {
	}

	public void enableAdvertisingIdCollection(boolean enabled) {
	}
}
