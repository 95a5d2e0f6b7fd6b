/*
 * Ends a touch-focus cycle by clearing the camera controller's busy flag and enabling the zoom bar
 * again; the start callback does nothing.
 */
package soft.kinoko.SilentCamera.app;

import soft.kinoko.SilentCamera.camera.CameraController;
import soft.kinoko.SilentCamera.camera.CameraController.FocusListener;

class TouchFocusListener implements FocusListener {
	final CameraActivity activity;

	TouchFocusListener(CameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusStart() {
	}

	@Override
	public void onFocusEnd() {
		CameraController.getInstance().setBusy(false);
		activity.zoomSeekBar.setEnabled(true);
	}
}
