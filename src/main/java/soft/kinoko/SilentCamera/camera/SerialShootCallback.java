/*
 * Repeating preview callback for a serial shoot. Each non-null frame becomes a FrameData with the
 * starting rotation, the preview size and a 1-based index, and is added to the queue. The shoot
 * ends when the count reaches the limit or a cancel was requested. It then finishes the queue,
 * removes the callback through stopFrameCapture (which also clears serialRunning), reports
 * completion and clears the cancel flag. Example with limit 50: frames 1 to 50 are queued, and
 * frame 50 ends the shoot.
 */
package soft.kinoko.SilentCamera.camera;

import android.hardware.Camera;
import android.util.Log;

import soft.kinoko.SilentCamera.burst.BurstSource;
import soft.kinoko.SilentCamera.serial.FrameData;

class SerialShootCallback implements Camera.PreviewCallback {
    final CameraController controller;
    final boolean mirrored;
    final Camera.Size previewSize;
    final BurstSource queue;
    final CameraController.SerialShootListener listener;
    final int limit;

    SerialShootCallback(
            CameraController controller,
            boolean mirrored,
            Camera.Size previewSize,
            BurstSource queue,
            CameraController.SerialShootListener listener,
            int limit) {
        this.controller = controller;
        this.mirrored = mirrored;
        this.previewSize = previewSize;
        this.queue = queue;
        this.listener = listener;
        this.limit = limit;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // A null frame returns here, so it is neither counted nor queued.
        if (null == data) {
            return;
        }
        ++controller.serialCount;
        Log.d("serialshoot", "queue: " + controller.serialCount + "/" + (null != data));
        // The sign is fixed at start from the facing, so switching cameras mid-shoot has no effect
        // on it.
        int rotation = (mirrored) ? -controller.orientationOffset : controller.orientationOffset;
        FrameData frame = new FrameData(data)
                .setRotation(rotation) // if front, negate orientation. otherwise, don't
                .setSize(previewSize)
                .setIndex(controller.serialCount);
        queue.add(frame);
        listener.onFrameQueued(controller.serialCount);
        // 上限枚数に達したか、キャンセルされたら終了
        if ((controller.serialCount >= limit) || controller.serialCancelled) {
            queue.finish();
            controller.stopFrameCapture();
            listener.onSerialComplete(controller.serialCount, queue);
            Log.d("serialshoot", "queue end: " + (System.currentTimeMillis() - controller.serialStartTime));
            // Cleared after completion so the next shoot does not stop on its first frame.
            controller.serialCancelled = false;
        }
    }
}
