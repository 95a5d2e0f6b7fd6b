/*
 * Volume-key listener with empty handlers, so both volume keys trigger no camera action.
 */
package soft.kinoko.SilentCamera.app;

import soft.kinoko.SilentCamera.input.KeyHandler.VolumeKeyListener;

class NoOpVolumeKeyListener implements VolumeKeyListener {
	final CameraActivity activity;

	NoOpVolumeKeyListener(CameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onVolumeUp() {
	}

	@Override
	public void onVolumeDown() {
	}
}
