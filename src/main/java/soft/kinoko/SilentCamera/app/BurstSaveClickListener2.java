package soft.kinoko.SilentCamera.app;

import android.view.View;

class BurstSaveClickListener2 implements View.OnClickListener {
    final BurstShootConfirmActiviy activity;

    BurstSaveClickListener2(BurstShootConfirmActiviy burstShootConfirmActiviy) {
        activity = burstShootConfirmActiviy;
    }

    @Override
    public void onClick(View v) {
        // Despite the name, this only toggles the UI.
        activity.toggleUi();
    }
}
