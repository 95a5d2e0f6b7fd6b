/*
 * Passes the end of autofocus to FocusListener.onFocusEnd whether or not focus succeeded. It
 * leaves the controller's busy flag set.
 */
package soft.kinoko.SilentCamera.camera;

import android.hardware.Camera;

class FocusCallbackAdapter implements Camera.AutoFocusCallback {
    final CameraController controller;
    final CameraController.FocusListener listener;
    
    FocusCallbackAdapter(CameraController controller, CameraController.FocusListener listener) {
        this.controller = controller;
        this.listener = listener;
    }
    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        if (null != listener) {
            listener.onFocusEnd();
        }
    }
}
