/*
 * Starts the activity's share runnable under a progress overlay and, on some clicks, also requests
 * an interstitial ad.
 */
package soft.kinoko.SilentCamera.app;

import android.view.View;

import java.util.Random;

class PictureShareClickListener implements View.OnClickListener {
    PictureShareClickListener(PictureActivity parent) {
        this.parent = parent;
    }

    final PictureActivity parent;

    @Override
    public void onClick(View v) {
        parent.progressLayout.setVisibility(View.VISIBLE);
        // The share runs on a new thread while the overlay is shown.
        new Thread(parent.shareRunnable).start();

        Random random = new Random();
        int rand = random.nextInt(10);
        // Values 0, 3, 6 and 9 out of 0 to 9 qualify, so about 4 in 10 shares request the ad while
        // the share thread runs.
        if (rand % 3 == 0) {
            parent.app.getInterstitialManager().showWhenReady(new AdListenerAdapter(this));
        }
    }
}
