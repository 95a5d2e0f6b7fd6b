package soft.kinoko.SilentCamera.app;

import android.widget.Toast;

import com.brirovia.adlibs.admob.InterstitialManager;

import soft.kinoko.SilentCamera.R;

/**
 * Listener for the interstitial ad; onShown() runs when the ad is shown and onFailed() when it fails
 * to load.
 */
class AdInterstitialListener implements InterstitialManager.InterstitialListener {
    final SettingsActivity activity;

    AdInterstitialListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onWaiting() {
    }

    @Override
    public void onShown() {
        // A new interstitial is built and handed to the application, so the next one is ready.
        activity.adcApplication = (AdcApplication) activity.getApplication();
        activity.adcApplication.setInterstitialManager(new InterstitialManager(
                activity, "ca-app-pub-0000000000000000/0000000000")
                .requestAd());
    }

    @Override
    public void onFailed() {
        Toast.makeText(activity, activity.getString(R.string.setting_interad_error),
                Toast.LENGTH_SHORT).show();
    }
}
