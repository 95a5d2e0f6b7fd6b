/*
 * Responds to a CameraController error by releasing the shared controller instance, without
 * changing the activity's views.
 */
package soft.kinoko.SilentCamera.app;

import soft.kinoko.SilentCamera.camera.CameraController;

class CameraErrorListener implements CameraController.ErrorListener {
    final CameraActivity activity;

    CameraErrorListener(CameraActivity cameraActivity) {
        activity = cameraActivity;
    }

    @Override
    public void onError() {
        CameraController.getInstance().release();
    }
}
