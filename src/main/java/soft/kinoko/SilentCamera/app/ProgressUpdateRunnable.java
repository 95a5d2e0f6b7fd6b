/*
 * Runnable that shows one BurstSaver progress step. It sets the progress bar's max and position
 * and writes "done / total"; for example, 3 of 10 shows "3 / 10".
 */
package soft.kinoko.SilentCamera.app;

class ProgressUpdateRunnable implements Runnable {

    final BurstProgressCallback callback;
    final int total;
    final int progress;

    ProgressUpdateRunnable(BurstProgressCallback burstProgressCallback, int total, int progress) {
        callback = burstProgressCallback;
        this.total = total;
        this.progress = progress;
    }

    @Override
    public void run() {
        // Max is set before progress, so the new value is not clamped to an older, smaller max.
        callback.starter.activity.progressBar.setMax(total);
        callback.starter.activity.progressBar.setProgress(progress);
        callback.starter.activity.progressText
                .setText(String.format("%d / %d", progress, total));
    }
}
