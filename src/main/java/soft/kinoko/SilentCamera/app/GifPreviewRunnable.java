package soft.kinoko.SilentCamera.app;

/**
 * Rebuilds the GIF preview from the checked pictures in the background.
 */
class GifPreviewRunnable implements Runnable {
    GifPreviewRunnable(GenerateNormalGifActivity activity) {
        this.activity = activity;
    }

    final GenerateNormalGifActivity activity;

    @Override
    public void run() {
        // A new task is made on every run, because an AsyncTask can be executed only once.
        new NormalGifGenerateTask(this).execute();
    }
}
