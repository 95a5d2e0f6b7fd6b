package soft.kinoko.SilentCamera.camera;

import android.hardware.Camera;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;

/**
 * Despite the field names, mirrored receives the serial-limit setting and rotation receives the
 * serial-count setting.
 */
class ThrottledFrameCallback implements Camera.PreviewCallback {
    final CameraController controller;
    final Boolean mirrored;
    final int rotation;
    
    ThrottledFrameCallback(CameraController controller, Boolean mirrored, int rotation) {
        this.controller = controller;
        this.mirrored = mirrored;
        this.rotation = rotation;
    }
    
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Saves only when at least getQuality() frames have passed and fewer than 5 saves are
        // pending. Otherwise the frame is dropped.
        if ((controller.frameCounter >= controller.getQuality()) && (5 > controller.pendingCount)) {
            controller.frameCounter = 0;
            AsyncTask<Object, Object, Uri> saveTask = new JpegSaveTask(this, data);
            if (Build.VERSION.SDK_INT > 11) {
                saveTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                saveTask.execute();
            }
        }
        // Still increments after a save, so the counter restarts at 1.
        controller.frameCounter++;
        // Reports the saved count only when mirrored is false and the count has reached rotation.
        if (!mirrored && rotation <= controller.savedCount
                && null != controller.getCallbacks().listener) {
            controller.getCallbacks().listener.onSavedCountChanged(controller.savedCount);
        }
    }
}
