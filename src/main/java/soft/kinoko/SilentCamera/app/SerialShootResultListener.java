/*
 * Tracks serial-shoot progress for the camera screen. Each queued frame updates and posts the
 * shared counter runnable. Completion shows a toast and, when at least one frame was taken, passes
 * the burst state to the application and opens the burst confirm screen.
 */
package soft.kinoko.SilentCamera.app;

import android.content.Intent;
import android.widget.Toast;

import soft.kinoko.SilentCamera.R;
import soft.kinoko.SilentCamera.burst.BurstSource;
import soft.kinoko.SilentCamera.camera.CameraController;

class SerialShootResultListener implements CameraController.SerialShootListener {
	final CameraActivity activity;

	SerialShootResultListener(CameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFrameQueued(int frameCount) {
		// The count is stored on the shared runnable before posting, so its next run shows the
		// latest value.
		activity.shootCountUpdater.count = frameCount;
		activity.handler.post(activity.shootCountUpdater);
	}

	@Override
	public void onSerialComplete(int frameCount, BurstSource state) {
		Toast.makeText(activity.getApplicationContext(), R.string.stop_serial_shoot, Toast.LENGTH_SHORT).show();
		if (frameCount > 0) {
			((AdcApplication) activity.getApplication()).setSerialShootState(state);
			Intent intent = new Intent(activity, BurstShootConfirmActiviy.class);
			activity.startActivity(intent);
		}
		// The shoot button is enabled again even when no frames were taken.
		activity.shootButton.setEnabled(true);
	}
}
