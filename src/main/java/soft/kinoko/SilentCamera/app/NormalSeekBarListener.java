/*
 * Reacts to the delay seek bar. It warns when a drag starts on an invalid selection, and on each
 * change it updates the time label and schedules a preview refresh.
 */
package soft.kinoko.SilentCamera.app;

import android.widget.SeekBar;

class NormalSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    NormalSeekBarListener(GenerateNormalGifActivity activity) {
        this.activity = activity;
    }

    final GenerateNormalGifActivity activity;

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (!activity.isSelectionValid()) {
            activity.showLimitDialog();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        activity.updateTimeText();
        if (activity.isSelectionValid()) {
            // Each change cancels the pending update and reposts it 100 ms later. During a drag,
            // the preview rebuilds only after changes pause for 100 ms.
            activity.handler.removeCallbacks(activity.updateRunnable);
            activity.handler.postDelayed(activity.updateRunnable, 100);
        }
    }
}
