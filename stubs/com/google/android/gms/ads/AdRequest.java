// STANDIN for com.google.android.gms.ads.AdRequest and its Builder (Google Mobile Ads); an empty
// request, since nothing is ever loaded.
package com.google.android.gms.ads;

public final class AdRequest {
	AdRequest() {
	}

	public static final class Builder {
		public Builder() {
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
