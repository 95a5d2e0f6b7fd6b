/*
 * Confirms leaving the burst confirm screen: it asks the application's interstitial manager to
 * show its ad when ready, then finishes the activity.
 */
package soft.kinoko.SilentCamera.app;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener {
    final BurstShootConfirmActiviy activity;

    ExitDialogListener(BurstShootConfirmActiviy burstShootConfirmActiviy) {
        activity = burstShootConfirmActiviy;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.adApp.getInterstitialManager().showWhenReady();
        activity.finish();
    }
}
