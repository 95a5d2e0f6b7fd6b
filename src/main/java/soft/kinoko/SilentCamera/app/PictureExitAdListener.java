/*
 * Ad callback for the exit path; it reaches the picture activity through the exit click listener
 * and does nothing while the ad is waiting.
 */
package soft.kinoko.SilentCamera.app;

import com.brirovia.adlibs.admob.InterstitialManager;

class PictureExitAdListener implements InterstitialManager.InterstitialListener {
    PictureExitAdListener(PictureExitClickListener parent) {
        this.parent = parent;
    }

    final PictureExitClickListener parent;

    @Override
    public void onWaiting() {

    }

    @Override
    public void onShown() {
        // The activity finishes once the ad is shown or fails.
        parent.parent.finish();
    }

    @Override
    public void onFailed() {
        parent.parent.finish();
    }
}
