/*
 * One-shot preview callback that saves a single shot. It encodes the frame with JpegSaveBuilder to
 * the listener's target URI or to the configured folder. It then either opens the confirm screen,
 * for image-capture intents, or shows a toast. The finally block always clears busy and reports
 * onSaveFinish, including after an error or an early return.
 */
package soft.kinoko.SilentCamera.camera;

import android.graphics.ImageFormat;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import soft.kinoko.SilentCamera.R;

class PreviewFrameSaver implements Camera.PreviewCallback {
    final CameraController controller;
    
    PreviewFrameSaver(CameraController controller) {
        this.controller = controller;
    }
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Uses the current preview size to interpret the NV21 bytes.
        Camera.Size size = controller.getCamera().getParameters().getPreviewSize();
        Uri savedUri = null;
        try {
            Uri target = null;
            if (null != controller.getCallbacks().listener) {
                target = controller.getCallbacks().listener.getTargetUri();
            }
            JpegSaveBuilder job;
            if (controller.isFrontCameraActive()) {
                job = new JpegSaveBuilder()
                .setActivity(controller.activity)
                .setRotation(-controller.orientationOffset)
                .setOutputUri(target)
                .setImage(new YuvImage(data, ImageFormat.NV21, size.width, size.height, null));
            } else {
                // For the back camera both offsets add up. Example: orientationOffset 90 plus
                // deviceOrientationOffset 180 gives 270.
                job = new JpegSaveBuilder()
                .setActivity(controller.activity)
                .setRotation(controller.orientationOffset + controller.deviceOrientationOffset)
                .setOutputUri(target)
                .setImage(new YuvImage(data, ImageFormat.NV21, size.width, size.height, null));
            }
            savedUri = job.build();
            if (null != controller.getCallbacks().listener) {
                controller.getCallbacks().listener.onSaveSuccess(savedUri);
            }
            // When the activity was started to capture an image for another app, the confirm
            // screen replaces the toast.
            if (MediaStore.ACTION_IMAGE_CAPTURE.equals(controller.activity.getIntent().getAction())) {
            	controller.startConfirmActivity(savedUri);
            	// The finally block still runs after this return.
            	return;
            }
            Toast.makeText(controller.activity, R.string.save_complete, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            if (null != controller.getCallbacks().listener) {
                controller.getCallbacks().listener.onSaveError(e);
            }
        }
        finally {
            controller.busy = false;
            if (null != controller.getCallbacks().listener) {
                controller.getCallbacks().listener.onSaveFinish();
            }
        }
    }
}
