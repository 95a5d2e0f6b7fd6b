/*
 * Passes every progress change of the burst seek bar to GenerateBurstGifActivity. Touch start and
 * stop do nothing; a change refreshes the time text and reschedules the activity's progressUpdater
 * on its handler.
 */
package soft.kinoko.SilentCamera.app;

import android.widget.SeekBar;

class BurstSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    BurstSeekBarListener(GenerateBurstGifActivity activity) {
        this.activity = activity;
    }

    final GenerateBurstGifActivity activity;

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is not checked, so progress set from code also refreshes the text and restarts
        // the preview.
        activity.updateTimeText();
        // Debounces the updates: the preview restarts 100 ms after the last change.
        activity.handler.removeCallbacks(activity.progressUpdater);
        activity.handler.postDelayed(activity.progressUpdater, 100);
    }
}
