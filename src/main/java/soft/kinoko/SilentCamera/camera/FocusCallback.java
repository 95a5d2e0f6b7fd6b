/*
 * Autofocus result for takePicture. Whether or not focus succeeded, it reports onSaveStart and
 * runs the continuation 500 ms later on the callback thread's looper.
 */
package soft.kinoko.SilentCamera.camera;

import android.hardware.Camera;
import android.os.Handler;

class FocusCallback implements Camera.AutoFocusCallback {
    final CameraController controller;
    final Runnable continuation;
    
    FocusCallback(CameraController controller, Runnable runnable) {
        this.controller = controller;
        this.continuation = runnable;
    }
    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        if (null != controller.getCallbacks().listener) {
            controller.getCallbacks().listener.onSaveStart();
        }
        new Handler().postDelayed(continuation, 500);
    }
}
