// STANDIN for com.google.android.gms.analytics.Tracker (Google Analytics v4), with its obfuscated
// members a/b/c(boolean) as the project calls them. It tracks nothing.
package com.google.android.gms.analytics;

public final class Tracker {
	Tracker() {
	}

	public void a(boolean value) {
	}

	public void b(boolean value) {
	}

	public void c(boolean value) {
	}
}
