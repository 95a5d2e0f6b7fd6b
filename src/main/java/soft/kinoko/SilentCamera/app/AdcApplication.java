/*
 * Application object that, on startup, creates a shared analytics tracker exposed through static
 * fields, and holds the single burst source that the confirm activity reads when created and
 * clears when destroyed.
 */
package soft.kinoko.SilentCamera.app;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.brirovia.adlibs.admob.AdApplication;

import soft.kinoko.SilentCamera.burst.BurstSource;

public class AdcApplication extends AdApplication {
	private BurstSource serialShootState;

	public static GoogleAnalytics analytics;
    public static Tracker tracker;

    @Override
    public void onCreate() {
        super.onCreate();
        analytics = GoogleAnalytics.getInstance(this);
        // The dispatch period is in seconds, so queued hits are sent every 30 minutes.
        analytics.setLocalDispatchPeriod(1800);
        tracker = analytics.newTracker("UA-XXXXXXXX-X");
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);
    }

	public void setSerialShootState(BurstSource state) {
		this.serialShootState = state;
	}

	public BurstSource getSerialShootState() {
		return serialShootState;
	}
}
