/*
 * Button handler for the no-selection dialog shown by BurstStartClickListener; the button cancels
 * the dialog, which dismisses it.
 */
package soft.kinoko.SilentCamera.app;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener{
    final BurstStartClickListener starter;

    CancelDialogListener(BurstStartClickListener burstStartClickListener)
    {
        starter = burstStartClickListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i)
    {
        dialogInterface.cancel();
    }
}
