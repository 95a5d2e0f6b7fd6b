/*
 * Forwards any click on its view to the burst confirm activity's toggleUi and keeps no state of
 * its own.
 */
package soft.kinoko.SilentCamera.app;

import android.view.View;

class BurstToggleUiListener implements View.OnClickListener {
    final BurstShootConfirmActiviy activity;

    BurstToggleUiListener(BurstShootConfirmActiviy burstShootConfirmActiviy) {
        activity = burstShootConfirmActiviy;
    }

    @Override
    public void onClick(View v) {
        activity.toggleUi();
    }
}
