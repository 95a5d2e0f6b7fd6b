/*
 * Cancels the dialog whose button was clicked; the which argument is ignored, so any button it is
 * attached to acts the same.
 */
package soft.kinoko.SilentCamera.app;

import android.content.DialogInterface;

class NormalDialogCancelListener implements DialogInterface.OnClickListener {
    NormalDialogCancelListener(GenerateNormalGifActivity parent) {
        this.parent = parent;
    }

    final GenerateNormalGifActivity parent;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
