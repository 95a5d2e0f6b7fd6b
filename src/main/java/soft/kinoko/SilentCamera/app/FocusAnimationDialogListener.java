/*
 * Stores the focus-animation option picked in a settings dialog, using the clicked item index
 * itself as the preference value, then refreshes the settings summaries.
 */
package soft.kinoko.SilentCamera.app;

import android.content.DialogInterface;

import soft.kinoko.SilentCamera.storage.SettingsPrefs;

class FocusAnimationDialogListener implements DialogInterface.OnClickListener {

    final SettingsActivity activity;

    FocusAnimationDialogListener(SettingsActivity settingsActivity) {
        activity = settingsActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        SettingsPrefs.setFocusAnimation(activity.getApplicationContext(), i);
        activity.updateSummaries();
    }
}
