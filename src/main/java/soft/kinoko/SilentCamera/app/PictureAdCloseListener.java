/*
 * Closes the picture screen once an interstitial ad has been shown or has failed to show. While
 * the ad is still waiting, nothing happens.
 */
package soft.kinoko.SilentCamera.app;

import com.brirovia.adlibs.admob.InterstitialManager;

class PictureAdCloseListener implements InterstitialManager.InterstitialListener {
    PictureAdCloseListener(PictureActivity parent) {
        this.parent = parent;
    }

    final PictureActivity parent;

    @Override
    public void onWaiting() {

    }

    @Override
    public void onShown() {
        parent.finish();
    }

    @Override
    public void onFailed() {
        parent.finish();
    }
}
