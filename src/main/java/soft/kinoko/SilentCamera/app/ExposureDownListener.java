/*
 * Lowers the camera's exposure compensation by one step per click and pushes the new level to the
 * camera. The level never drops below the larger of -9 and the given limit.
 */
package soft.kinoko.SilentCamera.app;

import android.hardware.Camera;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import soft.kinoko.SilentCamera.camera.CameraController;

class ExposureDownListener implements View.OnClickListener {
    final CameraActivity activity;
    /**
     * Lower bound for the level, applied together with -9 in onClick.
     */
    final int limit;
    final ImageView icon;

    ExposureDownListener(CameraActivity activity, int limit, ImageView icon) {
        this.activity = activity;
        this.limit = limit;
        this.icon = icon;
    }

    @Override
    public void onClick(View v) {
        // The result is the largest of -9, limit and current minus one. Example: current 0 with
        // limit -2 gives -1, and current -2 with limit -2 stays at -2.
        int value = Math.max(-9, Math.max(limit, activity.exposureValue - 1));
        Log.d("exposure", "set:" + value);
        Camera.Parameters camParams = CameraController.getInstance().getCamera().getParameters();
        camParams.setExposureCompensation(value);
        // On failure the stored value and the icon keep the old level, as the camera does.
        try {
            CameraController.getInstance().getCamera().setParameters(camParams);
            activity.exposureValue = value;
            icon.setImageResource(activity.getExposureIcon(activity.exposureValue));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
