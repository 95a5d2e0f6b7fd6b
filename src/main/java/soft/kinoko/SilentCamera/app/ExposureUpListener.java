/*
 * Raises the camera's exposure compensation by one step per click and pushes the new level to the
 * camera. The level never rises above the smaller of 9 and the given limit.
 */
package soft.kinoko.SilentCamera.app;

import android.hardware.Camera;
import android.view.View;
import android.widget.ImageView;

import soft.kinoko.SilentCamera.camera.CameraController;

class ExposureUpListener implements View.OnClickListener {
	final CameraActivity activity;
	/**
	 * Upper bound for the level, applied together with 9 in onClick.
	 */
	final int limit;
	final ImageView icon;

	ExposureUpListener(CameraActivity activity, int limit, ImageView icon) {
		this.activity = activity;
		this.limit = limit;
		this.icon = icon;
	}

	@Override
	public void onClick(View v) {
		// The result is the smallest of 9, limit and current plus one. Example: current 2 with
		// limit 3 gives 3, and current 3 with limit 3 stays at 3.
		int value = Math.min(9, Math.min(limit, activity.exposureValue + 1));
		Camera.Parameters camParams = CameraController.getInstance().getCamera().getParameters();
		camParams.setExposureCompensation(value);
		// exposureValue and the icon change only if setParameters succeeds.
		try {
			CameraController.getInstance().getCamera().setParameters(camParams);
			activity.exposureValue = value;
			icon.setImageResource(activity.getExposureIcon(activity.exposureValue));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
