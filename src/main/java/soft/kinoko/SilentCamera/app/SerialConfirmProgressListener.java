/*
 * Shows the camera activity's progress layout while a serial shoot runs, from onStart to onFinish;
 * FrameCaptureListener.onShutter also hides that same layout.
 */
package soft.kinoko.SilentCamera.app;

import android.view.View;

import soft.kinoko.SilentCamera.camera.CameraController;

class SerialConfirmProgressListener implements CameraController.SerialShootProgressListener
{

    final CameraActivity activity;

    SerialConfirmProgressListener(CameraActivity cameraActivity)
    {
        activity = cameraActivity;
    }

    @Override
    public void onStart()
    {
        activity.progressLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFinish()
    {
        activity.progressLayout.setVisibility(View.GONE);
    }
}
