/*
 * One-shot callback set when a camera opens. It ignores its frame, so opening a camera saves
 * nothing.
 */
package soft.kinoko.SilentCamera.camera;

import android.hardware.Camera;

class IdleFrameCallback implements Camera.PreviewCallback {
	final CameraController controller;
	
	IdleFrameCallback(CameraController controller) {
		this.controller = controller;
	}
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// do nothing
	}

}
