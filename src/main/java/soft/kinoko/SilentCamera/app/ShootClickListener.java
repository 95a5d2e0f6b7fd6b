/*
 * Starts a capture on click. It closes the menu if open, hides the menu container and runs the
 * countdown for the current self-timer seconds with a new capture callback.
 */
package soft.kinoko.SilentCamera.app;

import android.view.View;

import soft.kinoko.SilentCamera.R;

class ShootClickListener implements View.OnClickListener {
    final CameraActivity activity;

    ShootClickListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.menuArrowState.isOpen()) {
            activity.findViewById(R.id.menuArrow).performClick();
        }
        // INVISIBLE keeps the container's layout space; onSaveFinish shows it again.
        activity.findViewById(R.id.menuContainer).setVisibility(View.INVISIBLE);
        activity.timerCountController.startCountdown(activity.selfTimerController.getTimerSeconds(),
                new ShootCallbackListener(this));
    }
}
