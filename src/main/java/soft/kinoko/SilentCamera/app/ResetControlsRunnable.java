package soft.kinoko.SilentCamera.app;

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
        // 4 equals View.INVISIBLE. Progress is also reset to 0 for the next run.
        host.activity.progressBar.setVisibility(4);
        host.activity.progressBar.setProgress(0);
    }
}
