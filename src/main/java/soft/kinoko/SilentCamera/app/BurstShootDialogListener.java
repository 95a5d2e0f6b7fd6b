/*
 * Applies the burst-shoot choice from a settings dialog: it stores the choice in the activity and
 * in preferences, refreshes the summaries and switches the serial-shoot settings.
 */
package soft.kinoko.SilentCamera.app;

import android.content.DialogInterface;

import soft.kinoko.SilentCamera.storage.SettingsPrefs;

class BurstShootDialogListener implements DialogInterface.OnClickListener {

    final SettingsActivity activity;

    BurstShootDialogListener(SettingsActivity settingsActivity) {
        activity = settingsActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Only item index 1 turns burst on; index 0 or any other index turns it off.
        activity.burstEnabled = (i == 1);
        SettingsPrefs
                .setBurstSerialShoot(activity.getApplicationContext(), activity.burstEnabled);
        activity.updateSummaries();
        // Serial settings are enabled exactly when burst is off.
        activity.updateSerialEnabled(!activity.burstEnabled);
    }
}
