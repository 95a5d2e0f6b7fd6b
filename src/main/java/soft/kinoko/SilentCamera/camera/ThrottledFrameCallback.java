package soft.kinoko.SilentCamera.camera;

import android.hardware.Camera;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;

/**
 * Saves every n-th preview frame of a serial shot; with a limit set, reports the saved count once
 * it reaches serialNumber.
 */
class ThrottledFrameCallback implements Camera.PreviewCallback {
    final CameraController controller;
    final Boolean noLimit;
    final int serialNumber;
    
    ThrottledFrameCallback(CameraController controller, Boolean noLimit, int serialNumber) {
        this.controller = controller;
        this.noLimit = noLimit;
        this.serialNumber = serialNumber;
    }
    
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Saves only when at least getQuality() frames have passed and fewer than 5 saves are
        // pending. Otherwise the frame is dropped.
        if ((controller.frameCounter >= controller.getQuality()) && (5 > controller.pendingCount)) {
            controller.frameCounter = 0;
            AsyncTask<Object, Object, Uri> saveTask = new JpegSaveTask(this, data);
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
                saveTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                saveTask.execute();
            }
        }
        // Still increments after a save, so the counter restarts at 1.
        controller.frameCounter++;
        // Reports the saved count only when noLimit is false and it has reached serialNumber.
        if (!noLimit && serialNumber <= controller.savedCount
                && null != controller.getCallbacks().listener) {
            controller.getCallbacks().listener.onSavedCountChanged(controller.savedCount);
        }
    }
}
