package com.brirovia.adlibs.res;

/**
 * Resource ids the ad library uses, taken from the app's R.
 */
public final class ResIds {
	/**
	 * This refers to the app's own R class, so the library builds only inside this app.
	 */
	public static final int openx_ad_image_view = soft.kinoko.SilentCamera.R.layout.openx_ad_image_view;
}
