/*
 * Stores a picture size chosen in a settings dialog. The clicked index picks a Camera.Size from
 * the list the dialog was built from. Mode 1 saves its width and height as the OutCamera settings,
 * and mode 2 saves them as the FrontCamera settings.
 */
package soft.kinoko.SilentCamera.app;

import android.content.DialogInterface;
import android.hardware.Camera;

import java.util.List;

import soft.kinoko.SilentCamera.storage.SettingsPrefs;

class SizeChoiceDialogListener implements DialogInterface.OnClickListener {

    final SettingsActivity activity;
    final List items;
    final int mode;

    SizeChoiceDialogListener(SettingsActivity settingsActivity, List list, int i) {
        activity = settingsActivity;
        items = list;
        mode = i;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The index must be a valid position in items, and each element must be a Camera.Size,
        // because the raw List is cast.
        Camera.Size item = (Camera.Size) items.get(i);
        switch (mode) {
            case 1:
                SettingsPrefs.setOutCameraWidth(activity.getApplicationContext(), item.width);
                SettingsPrefs.setOutCameraHeight(activity.getApplicationContext(), item.height);
                break;

            case 2:
                SettingsPrefs.setFrontCameraWidth(activity.getApplicationContext(), item.width);
                SettingsPrefs.setFrontCameraHeight(activity.getApplicationContext(), item.height);
                break;

            default:
                // Any other mode returns before updateSummaries, so nothing is saved or refreshed.
                return;
        }
        activity.updateSummaries();
    }
}
