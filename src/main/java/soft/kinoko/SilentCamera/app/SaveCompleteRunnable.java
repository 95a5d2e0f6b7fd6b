/*
 * Runs on the burst confirm activity's handler when BurstSaver reports completion. It shows a
 * save-complete toast, brings back the photo list, schedules a refresh, hides the progress views
 * and re-enables the save, select-all, cancel and GIF controls.
 */
package soft.kinoko.SilentCamera.app;

import android.view.View;
import android.widget.Toast;

import soft.kinoko.SilentCamera.R;

class SaveCompleteRunnable implements Runnable {

    final BurstProgressCallback callback;

    SaveCompleteRunnable(BurstProgressCallback burstProgressCallback) {
        callback = burstProgressCallback;
    }

    @Override
    public void run() {
        Toast.makeText(callback.starter.activity.getApplicationContext(), R.string.save_complete,
                Toast.LENGTH_SHORT).show();
        // This undoes the lock set when the save started.
        callback.starter.activity.photoLayout.setVisibility(View.VISIBLE);
        callback.starter.activity.scheduleRefresh();
        callback.starter.activity.progressBar.setVisibility(View.INVISIBLE);
        callback.starter.activity.progressLayout.setVisibility(View.INVISIBLE);
        callback.starter.activity.saveButton.setEnabled(true);
        callback.starter.activity.selectAllCheck.setEnabled(true);
        callback.starter.activity.cancelButton.setEnabled(true);
        // The GIF button was disabled in BurstProgressCallback.onStart, not by
        // BurstStartClickListener, and is re-enabled here with the rest.
        callback.starter.activity.gifButton.setEnabled(true);
    }
}
