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
        // Saver callbacks may come from another thread, so UI updates are posted to the handler.
        starter.activity.handler.post(new SaveCompleteRunnable(this));
    }

    @Override
    public void onError() {
    }

    @Override
    public void onProgress(int i, File file, int j) {
        // The arguments are swapped on purpose: j becomes total and i becomes progress.
        starter.activity.handler.post(new ProgressUpdateRunnable(this, j, i));
    }
}
