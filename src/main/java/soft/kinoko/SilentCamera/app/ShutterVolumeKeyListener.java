/*
 * Makes both volume keys act as the shutter. Each key clicks the shoot button only while it is
 * enabled, so key presses follow the button's own state during a capture.
 */
package soft.kinoko.SilentCamera.app;

import soft.kinoko.SilentCamera.input.KeyHandler.VolumeKeyListener;

class ShutterVolumeKeyListener implements VolumeKeyListener {

    final CameraActivity activity;

    ShutterVolumeKeyListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVolumeUp() {
        if (activity.shootButton.isEnabled()) {
            activity.shootButton.performClick();
        }
    }

    @Override
    public void onVolumeDown() {
        if (activity.shootButton.isEnabled()) {
            activity.shootButton.performClick();
        }
    }
}
