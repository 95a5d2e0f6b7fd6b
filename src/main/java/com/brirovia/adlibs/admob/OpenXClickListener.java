/*
 * Click handler for the OpenX banner image. When OpenXAdLoader holds a URL, it reports the click,
 * present-screen and leave-application events to the mediation listener, then opens the URL with
 * an ACTION_VIEW intent.
 */
package com.brirovia.adlibs.admob;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.brirovia.adlibs.openxad.OpenXAdLoader;

class OpenXClickListener implements android.view.View.OnClickListener {
	final OpenXBannerTask task;
	
	OpenXClickListener(OpenXBannerTask task) {
		this.task = task;
	}
	
	@Override
	public void onClick(View v) {
        String adClickUrl = OpenXAdLoader.getUrl();
        if (adClickUrl != null) {
            if (this.task.listener != null) {
                // Exceptions from the listener are swallowed so the browser intent still starts.
                try {
                	this.task.listener.onClick();
                	this.task.listener.onPresentScreen();
                	this.task.listener.onLeaveApplication();
                } catch (Exception e) {}
            }

            Uri uri = Uri.parse(adClickUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            task.activity.startActivity(intent);
        }
	}
}
