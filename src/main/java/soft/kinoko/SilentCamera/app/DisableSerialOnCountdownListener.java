/*
 * Keeps the serial-shoot button disabled for the whole self-timer countdown, turning it off on
 * every tick and again when the countdown ends.
 */
package soft.kinoko.SilentCamera.app;

import soft.kinoko.SilentCamera.camera.CountdownTimer.CountdownListener;

class DisableSerialOnCountdownListener implements CountdownListener {
	final CameraActivity activity;

	DisableSerialOnCountdownListener(CameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCountdownFinished() {
		// Turning it back on is done elsewhere, for example in the capture callback's save-finish
		// handler.
		activity.serialShootButton.setEnabled(false);
	}

	@Override
	public void onCountdownTick(int currentSeconds) {
		activity.serialShootButton.setEnabled(false);
	}
}
