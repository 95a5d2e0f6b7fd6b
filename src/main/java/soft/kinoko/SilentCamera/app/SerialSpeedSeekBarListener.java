/*
 * Applies the serial-shot speed seek bar when a drag ends. Its position sets the CameraController
 * quality and is saved in the activity and in preferences. While the bar moves, position 0 is
 * raised to 1.
 */
package soft.kinoko.SilentCamera.app;

import android.widget.SeekBar;

import soft.kinoko.SilentCamera.camera.CameraController;
import soft.kinoko.SilentCamera.storage.SettingsPrefs;

class SerialSpeedSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final SettingsActivity activity;

    SerialSpeedSeekBarListener(SettingsActivity settingsActivity) {
        activity = settingsActivity;
    }

    @Override
    public void onProgressChanged(SeekBar sb, int progress, boolean fromUser) {
        if (sb.getProgress() == 0)
            sb.setProgress(1);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Map the seek bar position to a quality from 130 down to 10
        int qualityDrop = (int) (((float) 120
                / (float) seekBar.getMax()) * (float) seekBar.getProgress());
        // For example, with max 100 and progress 50 the drop is 1.2 × 50 = 60, so quality is 70.
        // The int cast truncates, so progress 1 gives a drop of 1 and quality 129.
        int quality = 130 - qualityDrop;
        CameraController.getInstance().setQuality(quality);
        // The raw bar position is stored, not the computed quality.
        activity.serialSpeed = seekBar.getProgress();
        SettingsPrefs.setSerialSpeed(activity, activity.serialSpeed);
        activity.updateSummaries();
    }
}
