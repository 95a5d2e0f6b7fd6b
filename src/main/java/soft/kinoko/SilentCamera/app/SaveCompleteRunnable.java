package soft.kinoko.SilentCamera.app;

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
        // 0 equals VISIBLE and 4 equals INVISIBLE. This undoes the lock set when the save started.
        callback.starter.activity.photoLayout.setVisibility(0);
        callback.starter.activity.scheduleRefresh();
        callback.starter.activity.progressBar.setVisibility(4);
        callback.starter.activity.progressLayout.setVisibility(4);
        callback.starter.activity.saveButton.setEnabled(true);
        callback.starter.activity.selectAllCheck.setEnabled(true);
        callback.starter.activity.cancelButton.setEnabled(true);
        callback.starter.activity.gifButton.setEnabled(true);
    }
}
