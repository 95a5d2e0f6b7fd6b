/*
 * Reads the frame-delay seek bar, shows the delay in milliseconds, and applies it to the generator
 * before passing it the preview view.
 */
package soft.kinoko.SilentCamera.app;

import java.util.Locale;

class BurstIntervalRunnable implements Runnable {
    BurstIntervalRunnable(GenerateBurstGifActivity parent) {
        this.parent = parent;
    }

    final GenerateBurstGifActivity parent;

    @Override
    public void run() {
        // Maps the bar onto 0 to 500 ms; for example, progress 30 of max 100 gives 150. A result
        // of zero is raised to 1.
        int time = parent.timeSeekBar.getProgress() * 500 / parent.timeSeekBar.getMax();
        if (time == 0) {
            time = 1;
        }
        parent.timeText.setText(String.format(
              Locale.ENGLISH,
                "%d ms",
                time
        ));
        parent.gifGenerator.setDelay(time);
        parent.gifGenerator.setPreview(parent.previewImage);
    }
}
