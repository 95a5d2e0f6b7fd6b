/*
 * Runnable that re-enables the save, select-all and GIF controls of its BurstListener's activity
 * and hides the progress bar. Unlike SaveCompleteRunnable, it leaves the cancel button and the
 * layouts unchanged.
 */
package soft.kinoko.SilentCamera.app;

import android.view.View;

class ResetControlsRunnable implements Runnable {
    final BurstListener host;

    ResetControlsRunnable(BurstListener callback) {
        this.host = callback;
    }

    @Override
    public void run() {
        host.activity.saveButton.setEnabled(true);
        host.activity.selectAllCheck.setEnabled(true);
        host.activity.gifButton.setEnabled(true);
        // Progress is also reset to 0 for the next run.
        host.activity.progressBar.setVisibility(View.INVISIBLE);
        host.activity.progressBar.setProgress(0);
    }
}
