package soft.kinoko.SilentCamera.app;

class HideViewRunnable implements Runnable {
    final BurstListener host;

    HideViewRunnable(BurstListener callback) {
        this.host = callback;
    }

    @Override
    public void run() {
        // 8 equals View.GONE.
        host.activity.progressLayout.setVisibility(8);
    }
}
