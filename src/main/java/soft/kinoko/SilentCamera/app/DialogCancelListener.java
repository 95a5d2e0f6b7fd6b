/*
 * Button handler for a dialog on the burst confirm screen that only cancels the dialog and leaves
 * the activity's state unchanged.
 */
package soft.kinoko.SilentCamera.app;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
    final BurstShootConfirmActiviy activity;

    DialogCancelListener(BurstShootConfirmActiviy burstShootConfirmActiviy) {
        activity = burstShootConfirmActiviy;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
