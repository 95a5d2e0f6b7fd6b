/*
 * Saves one throttled frame on a background thread. onPreExecute runs on the calling thread before
 * the work starts and counts the save as both pending and saved, so savedCount counts saves
 * started, not saves finished. The background step encodes and records the URI. onPostExecute
 * drops the pending count and reports the result to the shared capture listener.
 */
package soft.kinoko.SilentCamera.camera;

import android.graphics.ImageFormat;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

class JpegSaveTask extends AsyncTask<Object, Object, Uri> {
    final ThrottledFrameCallback owner;
    final byte[] frameData;
    Exception error;

    JpegSaveTask(ThrottledFrameCallback owner, byte[] frameData) {
        this.owner = owner;
        this.frameData = frameData;
    }

    @Override
    protected Uri doInBackground(Object... params) {
        return saveJpeg(params);
    }

    @Override
    protected void onPostExecute(Uri uri) {
        notifySaved(uri);
    }

    @Override
    protected void onPreExecute() {
        // This is counted before the background work starts, so the check against 5 in
        // ThrottledFrameCallback already includes this task.
        owner.controller.pendingCount += 1;
        owner.controller.savedCount += 1;
        if (null != owner.controller.getCallbacks().listener) {
            owner.controller.getCallbacks().listener.onSaveStart();
        }
    }

    /**
     * Encodes with the current preview size, not the size at capture time. Returns null on
     * failure, keeping the exception in error, and null is also added to capturedUris only when
     * build returns it.
     */
    protected Uri saveJpeg(Object... params) {
        Uri uri = null;
        Camera.Size size;
        try {
            size = owner.controller.getCamera().getParameters().getPreviewSize();
            JpegFileBuilder builder;
            // The front camera negates orientationOffset, so an offset of 90 gives a rotation of
            // -90 for that camera.
            if (owner.controller.isFrontCameraActive()) {
                builder = new JpegFileBuilder()
                        .setActivity(owner.controller.activity)
                        .setImage(new YuvImage(this.frameData, ImageFormat.NV21, size.width, size.height, null))
                        .setRotation(-owner.controller.orientationOffset);
            } else {
                builder = new JpegFileBuilder()
                        .setActivity(owner.controller.activity)
                        .setImage(new YuvImage(this.frameData, ImageFormat.NV21, size.width, size.height, null))
                        .setRotation(owner.controller.orientationOffset);
            }
            uri = builder.build();
            owner.controller.capturedUris.add(uri);
        } catch (Exception e) {
            Log.e(CameraController.TAG, "saveJpeg", e);
            error = e;
        }
        return uri;
    }

    /**
     * Balances pendingCount from onPreExecute. A failed save is reported with onSaveError.
     */
    protected void notifySaved(Uri uri) {
        // Decremented before the listener runs, so SerialShootWaitTask can finish even if the
        // listener throws.
        owner.controller.pendingCount -= 1;
        if (null != owner.controller.getCallbacks().listener) {
            if (null != error) {
                owner.controller.getCallbacks().listener.onSaveError(error);
            } else {
                owner.controller.getCallbacks().listener.onSaveSuccess(uri);
            }
        }
    }
}
