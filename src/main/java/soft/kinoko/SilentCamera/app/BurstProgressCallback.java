/*
 * Relays BurstSaver progress to the burst confirm screen. The GIF button is disabled when saving
 * starts, and progress and completion are posted to the activity's handler as runnables, so the
 * view updates run on that handler's thread.
 */
package soft.kinoko.SilentCamera.app;

import java.io.File;

import soft.kinoko.SilentCamera.photo.BurstSaver;

class BurstProgressCallback implements BurstSaver.ProgressCallback {

    final BurstStartClickListener starter;

    BurstProgressCallback(BurstStartClickListener burstStartClickListener) {
        starter = burstStartClickListener;
    }

    @Override
    public void onStart() {
        starter.activity.gifButton.setEnabled(false);
    }

    @Override
    public void onComplete() {
        starter.activity.handler.post(new SaveCompleteRunnable(this));
    }

    /**
     * Errors do nothing here; only onComplete re-enables the GIF button.
     */
    @Override
    public void onError() {
    }

    @Override
    public void onProgress(int done, File file, int total) {
        // ProgressUpdateRunnable takes the total first and the count done second.
        starter.activity.handler.post(new ProgressUpdateRunnable(this, total, done));
    }
}
