/*
 * Fetches an OpenX banner for an AdMob custom event and hands it to the mediation listener.
 * doInBackground runs the OpenX session request and reads the resulting URL from OpenXAdLoader.
 * onPostExecute, on the main thread, scales the loader's bitmap for a 320x50 slot and inflates an
 * ImageView that has an OpenXClickListener. It reports onReceivedAd, or onFailedToReceiveAd when
 * the URL or bitmap is missing.
 */
package com.brirovia.adlibs.admob;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.google.ads.mediation.customevent.CustomEventBannerListener;
import com.brirovia.adlibs.res.ResIds;
import com.brirovia.adlibs.openxad.OpenXAdLoader;
import com.brirovia.adlibs.openxad.OpenXConfig;
import com.brirovia.adlibs.openxad.OpenXSession;

class OpenXBannerTask extends AsyncTask {
	final CustomEventBannerListener listener;
	final Activity activity;
	final CustomEventOpenX ad;
	
	OpenXBannerTask(CustomEventOpenX ad, Activity activity, CustomEventBannerListener listener) {
		this.ad = ad;
		this.activity = activity;
		this.listener = listener;
	}
	
	@Override
	protected Object doInBackground(Object[] params) {
		return this.fetchAdUrl(params);
	}
	
	@Override
	protected void onPostExecute(Object imageUrl) {
		showBanner((String)imageUrl);
	}
	
	/**
	 * Any exception here yields null. showBanner then tells the listener that no ad came.
	 */
	protected String fetchAdUrl(Object... params) {
		try {
		    OpenXSession.request(activity);
		    CharSequence url = OpenXAdLoader.getUrl();
			Log.d("openx", "url:" + url);
		    if (url != null) return url.toString();
		} catch(RuntimeException re) {
		} catch(Exception e) {
		}
		return null;
	}
	
	protected void showBanner(String url) {
		if (url == null) {
			listener.onFailedToReceiveAd();
			return;
		}
		
		// The single returned factor is applied to both axes, so the image keeps its aspect ratio
		// while being fitted toward the 320x50 slot.
		float scale = ad.calcBitmapScale(OpenXConfig.imageWidth, OpenXConfig.imageHeight, 320, 50);
		Matrix m = new Matrix();
		m.postScale(scale, scale);
		
		try {
	        // The bitmap comes from OpenXAdLoader's shared state. If it is null, the
	        // NullPointerException caught below reports that no ad came.
	        Bitmap bitmapData = Bitmap.createBitmap(
	        		OpenXAdLoader.getBitmap(), 0, 0, 
	        		OpenXAdLoader.getBitmap().getWidth(),
	        		OpenXAdLoader.getBitmap().getHeight(),
	        		m, true);
	        
	        LayoutInflater inflater = LayoutInflater.from(activity);
			ImageView imageView = (ImageView)inflater.inflate(ResIds.openx_ad_image_view, null);
			imageView.setImageBitmap(bitmapData);
			// On a click the listener reads the URL again from OpenXAdLoader rather than using the
			// url passed to this method.
			imageView.setOnClickListener(new OpenXClickListener(this));
			
			listener.onReceivedAd(imageView);
		} catch (NullPointerException e) {
			listener.onFailedToReceiveAd();
		}
	}
}
