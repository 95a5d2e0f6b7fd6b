// STANDIN for com.google.android.gms.ads.AdSize (Google Mobile Ads banner size); only BANNER, the size
// the project asks for.
package com.google.android.gms.ads;

public final class AdSize {
	/**
	 * It has no dimensions, unlike the real 320x50 BANNER.
	 */
	public static final AdSize BANNER = new AdSize();

	private AdSize() {
	}
}
