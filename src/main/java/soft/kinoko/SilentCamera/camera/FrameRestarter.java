/*
 * Runnable run after the focus or delay. It sets the shared frame saver so that only the next
 * preview frame is saved.
 */
package soft.kinoko.SilentCamera.camera;

class FrameRestarter implements Runnable {
    final CameraController controller;
    
    FrameRestarter(CameraController controller) {
        this.controller = controller;
    }

    /**
     * 撮影用のワンショットプレビューコールバックを設定する
     */
    @Override
    public void run() {
        controller.getCamera().setOneShotPreviewCallback(controller.previewCallback);
    }
}
