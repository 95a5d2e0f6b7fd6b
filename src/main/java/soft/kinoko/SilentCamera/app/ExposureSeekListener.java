package soft.kinoko.SilentCamera.app;

import android.hardware.Camera;
import android.widget.SeekBar;

import soft.kinoko.SilentCamera.camera.CameraController;

/**
 * Turns seek bar progress into an exposure compensation value.
 */
class ExposureSeekListener implements SeekBar.OnSeekBarChangeListener {
	final CameraActivity activity;
	final int baseProgress;
	final int offset;

	ExposureSeekListener(CameraActivity activity, int baseProgress, int offset) {
		this.activity = activity;
		this.baseProgress = baseProgress;
		this.offset = offset;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

		// Progress 0 stands for baseProgress, the minimum compensation. Example: progress 10 and
		// base -6 give 4.
		int exposureProgress = progress + baseProgress;
		Camera.Parameters p = CameraController.getInstance().getCamera().getParameters();
		p.setExposureCompensation(exposureProgress);
		// Errors from setParameters are silently dropped, so the camera may keep its old exposure.
		try {
			CameraController.getInstance().getCamera().setParameters(p);
		} catch (Exception e) {
		}
	}
}
