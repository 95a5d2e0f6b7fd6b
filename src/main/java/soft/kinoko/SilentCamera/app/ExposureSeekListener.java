/*
 * Maps seek-bar movement to the camera's exposure compensation. The bar's zero-based progress is
 * shifted by the minimum exposure, and the result is applied at once on every progress change,
 * whether the user or code moved the bar.
 */
package soft.kinoko.SilentCamera.app;

import android.hardware.Camera;
import android.widget.SeekBar;

import soft.kinoko.SilentCamera.camera.CameraController;

class ExposureSeekListener implements SeekBar.OnSeekBarChangeListener {
	final CameraActivity activity;
	/**
	 * Offset added to progress, so the bar's left end equals this compensation level.
	 */
	final int minExposure;
	final int maxExposure;

	ExposureSeekListener(CameraActivity activity, int minExposure, int maxExposure) {
		this.activity = activity;
		this.minExposure = minExposure;
		this.maxExposure = maxExposure;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

		// Progress 0 stands for minExposure, the minimum compensation. Example: progress 10 and
		// base -6 give 4.
		int exposureProgress = progress + minExposure;
		Camera.Parameters p = CameraController.getInstance().getCamera().getParameters();
		p.setExposureCompensation(exposureProgress);
		// If setParameters throws, the exception is dropped and the camera keeps its previous
		// setting.
		try {
			CameraController.getInstance().getCamera().setParameters(p);
		} catch (Exception e) {
		}
	}
}
