/*
 * Steps camera exposure compensation by one unit per volume key press. On Ice Cream Sandwich and
 * later it moves the exposure SeekBar up or down by one, clamped to the bar's range. On older
 * versions it simulates a tap on the plus or minus exposure button instead, so that button's own
 * click handler does the change. Up and down follow the same pattern in mirror image.
 */
package soft.kinoko.SilentCamera.app;

import android.os.Build;
import android.widget.SeekBar;

import soft.kinoko.SilentCamera.R;
import soft.kinoko.SilentCamera.camera.CameraController;
import soft.kinoko.SilentCamera.input.KeyHandler;

class ExposureVolumeKeyListener implements KeyHandler.VolumeKeyListener {
    final CameraActivity activity;

    ExposureVolumeKeyListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVolumeUp() {
        final int min = CameraController.getInstance().getCamera().getParameters()
                .getMinExposureCompensation();
        final int max = CameraController.getInstance().getCamera().getParameters()
                .getMaxExposureCompensation();
        final int dx = CameraController.getInstance().getCamera().getParameters()
                .getExposureCompensation();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            SeekBar seekBar = (SeekBar) activity.findViewById(R.id.menuExposure);
            // The step is capped at the bar's max, so a press at the top changes nothing: with max
            // 20 and progress 20 the progress stays 20.
            seekBar.setProgress(Math.min(seekBar.getMax(), seekBar.getProgress() + 1));
        } else {
            // Below Ice Cream Sandwich there is no bar to move, so the step is delegated to the
            // plus button's listener.
            activity.findViewById(R.id.btn_exposure_plus).performClick();
        }

    }

    @Override
    public void onVolumeDown() {
        final int min = CameraController.getInstance().getCamera()
                .getParameters().getMinExposureCompensation();
        final int max = CameraController.getInstance().getCamera()
                .getParameters().getMaxExposureCompensation();
        final int dx = CameraController.getInstance().getCamera()
                .getParameters().getExposureCompensation();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            SeekBar seekBar = (SeekBar) activity.findViewById(R.id.menuExposure);
            // The step is floored at 0, so repeated presses at the bottom leave progress at 0.
            seekBar.setProgress(Math.max(0, seekBar.getProgress() - 1));
        } else {
            activity.findViewById(R.id.btn_exposure_minus).performClick();
        }
    }
}
