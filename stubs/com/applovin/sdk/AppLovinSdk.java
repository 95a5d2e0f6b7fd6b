// STANDIN for com.applovin.sdk.AppLovinSdk (AppLovin SDK); initializeSdk does nothing.
package com.applovin.sdk;

import android.content.Context;

public final class AppLovinSdk {
	private AppLovinSdk() {
	}

	public static void initializeSdk(Context context) {
	}
}
