/*
 * Runnable that sets the progress layout of its BurstListener's activity to GONE.
 */
package soft.kinoko.SilentCamera.app;

import android.view.View;

class HideViewRunnable implements Runnable {
    final BurstListener host;

    HideViewRunnable(BurstListener callback) {
        this.host = callback;
    }

    @Override
    public void run() {
        host.activity.progressLayout.setVisibility(View.GONE);
    }
}
