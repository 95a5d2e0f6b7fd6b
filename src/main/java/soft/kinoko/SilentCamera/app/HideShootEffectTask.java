/*
 * When run, hides the shoot-effect overlay with GONE, so it also gives up its space in the layout.
 */
package soft.kinoko.SilentCamera.app;

import android.view.View;

import soft.kinoko.SilentCamera.R;

class HideShootEffectTask implements Runnable {
    final CameraActivity activity;

    HideShootEffectTask(CameraActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.findViewById(R.id.shootEffect).setVisibility(View.GONE);
    }
}
