/*
 * Closes the owning camera activity whenever the dialog this listener is attached to is dismissed,
 * however that dismissal happens.
 */
package soft.kinoko.SilentCamera.app;

import android.content.DialogInterface;

class FinishOnDismissListener implements DialogInterface.OnDismissListener {
    final CameraActivity activity;

    FinishOnDismissListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}
