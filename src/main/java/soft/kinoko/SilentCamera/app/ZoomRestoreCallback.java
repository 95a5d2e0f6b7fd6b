/*
 * Focus callback that ZoomSeekBarListener hands to autoFocus when a zoom drag ends. When focusing
 * finishes, it clears the controller's busy flag and re-enables the zoom bar, which was disabled
 * while focusing.
 */
package soft.kinoko.SilentCamera.app;

import android.widget.SeekBar;

import soft.kinoko.SilentCamera.camera.CameraController;

class ZoomRestoreCallback implements CameraController.FocusListener {
    final ZoomSeekBarListener parent;
    final SeekBar seekBar;

    ZoomRestoreCallback(ZoomSeekBarListener parent, SeekBar seekBar) {
        this.parent = parent;
        this.seekBar = seekBar;
    }

    @Override
    public void onFocusStart() {
    }

    @Override
    public void onFocusEnd() {
        CameraController.getInstance().setBusy(false);
        seekBar.setEnabled(true);
    }
}
