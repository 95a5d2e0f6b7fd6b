/*
 * Exits the picture screen, sometimes after showing an interstitial ad.
 */
package soft.kinoko.SilentCamera.app;

import android.view.View;

import java.util.Random;

class PictureExitClickListener implements View.OnClickListener {
    PictureExitClickListener(PictureActivity parent) {
        this.parent = parent;
    }

    final PictureActivity parent;

    @Override
    public void onClick(View v) {
        Random random = new Random();
        int rand = random.nextInt(10);
        // nextInt(10) gives 0 to 9, and 0, 3, 6 and 9 pass this test. So about 4 in 10 exits wait
        // on the ad, and the rest finish at once.
        if (rand % 3 == 0) {
            parent.app.getInterstitialManager().showWhenReady(new PictureExitAdListener(this));
        } else {
            parent.finish();
        }
    }
}
