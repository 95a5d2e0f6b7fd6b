/*
 * Sends any click on its view to the burst confirm activity's showFinishDialog and keeps no state
 * beyond that activity.
 */
package soft.kinoko.SilentCamera.app;

import android.view.View;

class BurstBackClickListener implements View.OnClickListener {

    final BurstShootConfirmActiviy activity;

    BurstBackClickListener(BurstShootConfirmActiviy burstShootConfirmActiviy) {
        activity = burstShootConfirmActiviy;
    }

    @Override
    public void onClick(View v) {
        activity.showFinishDialog();
    }
}
