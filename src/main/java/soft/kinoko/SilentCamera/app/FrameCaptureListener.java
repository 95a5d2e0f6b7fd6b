/*
 * Receives CameraController capture events for the camera screen. The shutter event hides the
 * progress layout, the start of a save plays the shoot effect, and a save error shows a toast.
 * Each change in the saved count asks the activity for the next shot. Success and finish events do
 * nothing, and the target URI is null.
 */
package soft.kinoko.SilentCamera.app;

import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import java.io.PrintWriter;
import java.io.StringWriter;

import soft.kinoko.SilentCamera.R;
import soft.kinoko.SilentCamera.camera.CameraController;

class FrameCaptureListener implements CameraController.CaptureListener
{

    final CameraActivity activity;

    FrameCaptureListener(CameraActivity cameraActivity)
    {
        activity = cameraActivity;
    }

    @Override
    public void onShutter()
    {
        activity.progressLayout.setVisibility(View.GONE);
    }

    @Override
    public void onSaveStart()
    {
        activity.showShootEffect();
    }

    @Override
    public void onSaveSuccess(Uri uri)
    {
    }

    @Override
    public void onSaveError(Exception exception)
    {
        Toast.makeText(activity, R.string.error_shoot, Toast.LENGTH_SHORT).show();
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        exception.printStackTrace(printWriter);
    }

    @Override
    public void onSaveFinish()
    {
    }

    @Override
    public Uri getTargetUri()
    {
        return null;
    }

    @Override
    public void onSavedCountChanged(int i)
    {
        // The count i is not used; every change calls triggerShoot once.
        activity.triggerShoot();
    }
}
