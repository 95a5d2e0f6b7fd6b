/*
 * Turns the volume-key option picked in a settings dialog into a stored value, then refreshes the
 * summaries.
 */
package soft.kinoko.SilentCamera.app;

import android.content.DialogInterface;

import soft.kinoko.SilentCamera.storage.SettingsPrefs;

class VolumeKeyDialogListener implements DialogInterface.OnClickListener {

    final SettingsActivity activity;

    VolumeKeyDialogListener(SettingsActivity settingsActivity) {
        activity = settingsActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Dialog positions do not match stored values: position 0 saves -1, 1 saves 1, 2 saves 0
        // and 3 saves 2. Any other position saves nothing, but the summaries still refresh.
        switch (i) {
            case 0:
                SettingsPrefs.setVolumeKey(activity.getApplicationContext(), -1);
                break;
            case 1:
                SettingsPrefs.setVolumeKey(activity.getApplicationContext(), 1);
                break;
            case 2:
                SettingsPrefs.setVolumeKey(activity.getApplicationContext(), 0);
                break;
            case 3:
                SettingsPrefs.setVolumeKey(activity.getApplicationContext(), 2);
                break;
            default:
                break;
        }
        activity.updateSummaries();
    }
}
