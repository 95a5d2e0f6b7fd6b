/*
 * Turns zoom seek-bar movement into camera zoom. Each progress change, and the start of a drag,
 * maps the bar's fraction onto the camera's max zoom, stores the result in the activity's
 * zoomLevel and steps the zoom. Releasing the bar sets that level and, unless the controller is
 * busy, disables the bar and runs autofocus until ZoomRestoreCallback re-enables it.
 */
package soft.kinoko.SilentCamera.app;

import android.widget.SeekBar;

import soft.kinoko.SilentCamera.camera.CameraController;

class ZoomSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final CameraActivity activity;

    ZoomSeekBarListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        applyZoom(seekBar);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        applyZoom(seekBar);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        CameraController.getInstance().setZoom(activity.zoomLevel);
        if (!CameraController.getInstance().isBusy()) {
            seekBar.setEnabled(false);
            CameraController.getInstance().autoFocus(
                    new ZoomRestoreCallback(this, seekBar));
        }
    }

    private void applyZoom(SeekBar seekBar) {
        if (CameraController.getInstance().isZoomSupported()) {
            float per = (float) seekBar.getProgress() / (float) seekBar.getMax();
            // Example: progress 30 of max 100 with getMaxZoom 10 gives 0.3 * 10 = 3. The int cast
            // truncates, so 2.99 would become 2.
            activity.zoomLevel = (int) (per * CameraController.getInstance().getCamera()
                    .getParameters().getMaxZoom());
            CameraController.getInstance().setStepZoom(activity.zoomLevel);
        }
    }
}
