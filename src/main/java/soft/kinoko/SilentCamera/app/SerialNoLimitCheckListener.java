/*
 * Handles the no-limit checkbox of the serial-shot settings. It saves the checked state with
 * setSerialLimit. When checked, it shows the no-limit label and disables the count seek bar; when
 * unchecked, it shows the stored count and enables the bar. It always refreshes the summaries at
 * the end.
 */
package soft.kinoko.SilentCamera.app;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import soft.kinoko.SilentCamera.R;
import soft.kinoko.SilentCamera.storage.SettingsPrefs;

class SerialNoLimitCheckListener implements View.OnClickListener
{

    final SettingsActivity activity;
    final View rootView;

    SerialNoLimitCheckListener(SettingsActivity settingsActivity, View view)
    {
        activity = settingsActivity;
        rootView = view;
    }

    @Override
    public void onClick(View view)
    {
        // The clicked view is cast to CheckBox, so this listener must be attached only to a
        // CheckBox.
        CheckBox checkbox = (CheckBox)view;
        SettingsPrefs.setSerialLimit(activity, checkbox.isChecked());
        // By the time onClick runs, isChecked already reflects the new state.
        if (checkbox.isChecked())
        {
            ((TextView)rootView.findViewById(R.id.viewNumber))
                    .setText(activity.getString(R.string.serial_number_nolimit));
            rootView.findViewById(R.id.serialSeekBar)
                    .setEnabled(false);
        } else
        {
            ((TextView)rootView.findViewById(R.id.viewNumber))
                    .setText(String.valueOf(activity.serialCount));
            // The number shown comes from activity.serialCount, which SerialSeekBarListener sets.
            rootView.findViewById(R.id.serialSeekBar)
                    .setEnabled(true);
        }
        activity.updateSummaries();
    }
}
