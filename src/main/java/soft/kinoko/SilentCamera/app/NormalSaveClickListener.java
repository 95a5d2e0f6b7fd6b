/*
 * Asks for confirmation before saving the GIF when the selection is valid, and shows the limit
 * dialog otherwise.
 */
package soft.kinoko.SilentCamera.app;

import android.app.AlertDialog;
import android.view.View;

import soft.kinoko.SilentCamera.R;

class NormalSaveClickListener implements View.OnClickListener {
    NormalSaveClickListener(GenerateNormalGifActivity parent) {
        this.parent = parent;
    }

    final GenerateNormalGifActivity parent;

    @Override
    public void onClick(View v) {

        if (parent.isSelectionValid()) {
            // The dialog is not cancelable, so back or an outside tap cannot dismiss it. Only Yes,
            // which starts encoding, or No, which cancels the dialog, closes it. Both button
            // listeners keep this listener so they can reach the activity.
            new AlertDialog.Builder(parent)
                    .setMessage(R.string.confirm_save_gif)
                    .setCancelable(false)
                    .setPositiveButton(
                            android.R.string.yes,
                            new SaveDialogPositiveListener(this)
                    )
                    .setNegativeButton(
                            android.R.string.no,
                            new SaveDialogNegativeListener(this)
                    )
                    .show();
        } else {
            parent.showLimitDialog();
        }
    }
}
