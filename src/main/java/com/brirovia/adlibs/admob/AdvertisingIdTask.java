/*
 * Runnable that reads the device's advertising ID through Google Play services and posts an
 * AdvertisingIdToast to the given Handler, so the toast runs on that handler's thread.
 */
package com.brirovia.adlibs.admob;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.io.IOException;

class AdvertisingIdTask implements Runnable {
	final Activity activity;
	final Handler handler;
	final AdMob adMob;

	
	AdvertisingIdTask(AdMob adMob, Activity activity, Handler handler) {
		this.adMob = adMob;
		this.activity = activity;
		this.handler = handler;
	}
	
	@Override
	public void run() {
		Context context = activity.getApplicationContext();
		try {
			// getAdvertisingIdInfo blocks and rejects the main thread, so run belongs on a worker
			// thread; on any of the caught failures nothing is posted and no toast appears.
			AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
			
			handler.post(new AdvertisingIdToast(this, info));
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (com.google.android.gms.common.GooglePlayServicesRepairableException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (com.google.android.gms.common.GooglePlayServicesNotAvailableException e) {
			e.printStackTrace();
		}
	}
}
