package soft.kinoko.SilentCamera.app;

import android.hardware.Camera;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import soft.kinoko.SilentCamera.camera.CameraController;

/**
 * Lowers exposure compensation by one, floored at both limit and -9.
 */
class ExposureDownListener implements View.OnClickListener {
    final CameraActivity activity;
    final int limit;
    final ImageView icon;

    ExposureDownListener(CameraActivity activity, int limit, ImageView icon) {
        this.activity = activity;
        this.limit = limit;
        this.icon = icon;
    }

    @Override
    public void onClick(View v) {
        // Because of max, limit is a lower bound here. Example: limit -2 and value -2 stay at -2.
        activity.exposureValue = Math.max(-9, Math.max(limit, activity.exposureValue - 1));
        Log.d("exposure", "set:" + activity.exposureValue);
        Camera.Parameters camParams = CameraController.getInstance().getCamera().getParameters();
        camParams.setExposureCompensation(activity.exposureValue);
        // On failure the stored value has already dropped while the icon keeps the old level.
        try {
            CameraController.getInstance().getCamera().setParameters(camParams);
            icon.setImageResource(activity.getExposureIcon(activity.exposureValue));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
