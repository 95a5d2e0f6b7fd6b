/*
 * Drives the serial-shot count seek bar. While the bar moves, 0 is raised to 1 and the value is
 * shown in the number label. When the drag ends, the count is stored in the activity and in
 * preferences, and the summaries refresh.
 */
package soft.kinoko.SilentCamera.app;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import soft.kinoko.SilentCamera.R;
import soft.kinoko.SilentCamera.storage.SettingsPrefs;

class SerialSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final SettingsActivity activity;
    final View rootView;

    SerialSeekBarListener(SettingsActivity settingsActivity, View view) {
        activity = settingsActivity;
        rootView = view;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        // setProgress(1) calls onProgressChanged again, which then sees 1 and only updates the
        // label.
        if (seekBar.getProgress() == 0)
            seekBar.setProgress(1);
        ((TextView) rootView.findViewById(R.id.viewNumber))
                .setText(String.valueOf(seekBar.getProgress()));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        activity.serialCount = seekBar.getProgress();
        SettingsPrefs.setSerialNumber(activity, seekBar.getProgress());
        activity.updateSummaries();
    }
}
