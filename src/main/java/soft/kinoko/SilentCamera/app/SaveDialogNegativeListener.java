/*
 * Handles the No button of the save confirmation by cancelling the dialog, so no GIF is saved.
 */
package soft.kinoko.SilentCamera.app;

import android.content.DialogInterface;

class SaveDialogNegativeListener implements DialogInterface.OnClickListener {
    SaveDialogNegativeListener(NormalSaveClickListener parent) {
        this.parent = parent;
    }

    final NormalSaveClickListener parent;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
