/*
 * Main-thread half of the advertising ID lookup: shows a short toast on the task's activity with
 * the ID, or "ID:NULL" when no Info object came back.
 */
package com.brirovia.adlibs.admob;

import android.widget.Toast;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

class AdvertisingIdToast implements Runnable {
	final AdvertisingIdTask task;
	final AdvertisingIdClient.Info info;

	
	AdvertisingIdToast(AdvertisingIdTask task, AdvertisingIdClient.Info info) {
		this.task = task;
		this.info = info;
	}
	
	@Override
	public void run() {
		if (info != null) {
			Toast.makeText(task.activity, "ID:" + info.getId(), Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(task.activity, "ID:NULL", Toast.LENGTH_SHORT).show();
		}
	}
}
