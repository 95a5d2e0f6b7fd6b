package com.brirovia.adlibs.admob;

import android.widget.Toast;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

class AdvertisingIdToast implements Runnable {
	final AdvertisingIdTask outer;
	final AdvertisingIdClient.Info info;

	
	AdvertisingIdToast(AdvertisingIdTask outer, AdvertisingIdClient.Info info) {
		this.outer = outer;
		this.info = info;
	}
	
	@Override
	public void run() {
		// A null info still shows a toast, reading "ID:NULL", so a result is always visible.
		if (info != null) {
			Toast.makeText(outer.activity, "ID:" + info.getId(), Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(outer.activity, "ID:NULL", Toast.LENGTH_SHORT).show();
		}
	}
}
