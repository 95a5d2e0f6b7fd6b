/*
 * When run, hides the shoot-effect view and vibrates for 100 milliseconds, pairing the end of the
 * visual effect with touch feedback.
 */
package soft.kinoko.SilentCamera.app;

import android.view.View;

import soft.kinoko.SilentCamera.R;

class ShootEffectVibrateTask implements Runnable {

    final CameraActivity activity;

    ShootEffectVibrateTask(CameraActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.findViewById(R.id.shootEffect).setVisibility(View.GONE);
        activity.vibrator.vibrate(100);
    }

}
