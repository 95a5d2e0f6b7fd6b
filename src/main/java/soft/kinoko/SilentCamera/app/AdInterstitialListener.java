package soft.kinoko.SilentCamera.app;

import android.widget.Toast;

import soft.kinoko.SilentCamera.R;

/**
 * Listener for the interstitial ad; b() runs when the ad has been dismissed and c() when it fails
 * to load.
 */
class AdInterstitialListener implements com.brirovia.adlibs.admob.c.a {
    final SettingsActivity activity;

    AdInterstitialListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
    }

    @Override
    public void b() {
        // A new interstitial is built and handed to the application, so the next one is ready.
        activity.adcApplication = (AdcApplication) activity.getApplication();
        activity.adcApplication.setSerialShootState(new com.brirovia.adlibs.admob.c(
                activity, "ca-app-pub-0000000000000000/0000000000")
                .b());
    }

    @Override
    public void c() {
        Toast.makeText(activity, activity.getString(R.string.setting_interad_error),
                Toast.LENGTH_SHORT).show();
    }
}
