package soft.kinoko.SilentCamera.app;

import soft.kinoko.SilentCamera.camera.CameraController;

class ShootStateListener2 implements CameraController.ErrorListener {
    final CameraActivity activity;

    ShootStateListener2(CameraActivity cameraActivity) {
        activity = cameraActivity;
    }

    @Override
    public void onError() {
        CameraController cameraController = CameraController.getInstance();
        // Any camera error releases the shared camera controller.
        cameraController.release();
    }
}
