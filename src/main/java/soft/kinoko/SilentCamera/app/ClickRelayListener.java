/*
 * Relays a click to the camera activity's menu-arrow state handler, then refreshes the overlay
 * view.
 */
package soft.kinoko.SilentCamera.app;

import android.view.View;

class ClickRelayListener implements View.OnClickListener {
    final CameraActivity activity;

    ClickRelayListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.menuArrowState.onClick(v);
        // The refresh comes after the state change so the overlay draws the new menu state.
        activity.overlayView.refresh();
    }
}
