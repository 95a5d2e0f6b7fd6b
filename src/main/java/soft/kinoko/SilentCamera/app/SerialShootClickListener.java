/*
 * Handles the serial-shoot button. It resets the self-timer and closes the menu if it is open. It
 * then either toggles continuous serial capture or runs the activity's serial handler, depending
 * on a saved setting.
 */
package soft.kinoko.SilentCamera.app;

import android.view.View;

import soft.kinoko.SilentCamera.R;
import soft.kinoko.SilentCamera.storage.SettingsPrefs;

class SerialShootClickListener implements View.OnClickListener {
    final CameraActivity activity;

    SerialShootClickListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.selfTimerController.reset();
        // The menu is closed through a simulated arrow click so the arrow's state handler stays in
        // step.
        if (activity.menuArrowState.isOpen()) {
            activity.findViewById(R.id.menuArrow).performClick();
        }
        boolean isSerial = SettingsPrefs.isBurstSerialShoot(activity);
        if (isSerial) {
            activity.toggleSerialCapture();
        } else {
            activity.onSerialButtonClicked(v);
        }

    }
}
