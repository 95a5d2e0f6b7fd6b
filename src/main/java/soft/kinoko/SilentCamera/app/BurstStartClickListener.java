/*
 * Starts saving the selected burst photos when the save control is clicked. With no photos, it
 * shows a non-cancelable info dialog whose only button dismisses it. Otherwise it locks the
 * controls, swaps the photo list for the progress views and hands the photos to BurstSaver. The
 * folder saver is built from the stored save type, and progress and completion come back through a
 * BurstProgressCallback that keeps this listener.
 */
package soft.kinoko.SilentCamera.app;

import android.app.AlertDialog;
import android.view.View;

import soft.kinoko.SilentCamera.R;
import soft.kinoko.SilentCamera.photo.BurstSaver;
import soft.kinoko.SilentCamera.storage.SettingsPrefs;
import soft.kinoko.SilentCamera.storage.writer.SaverFactory;

class BurstStartClickListener implements View.OnClickListener {

    final BurstShootConfirmActiviy activity;

    BurstStartClickListener(BurstShootConfirmActiviy burstShootConfirmActiviy) {
        activity = burstShootConfirmActiviy;
    }

    @Override
    public void onClick(View v) {
        if (activity.photos.size() == 0) {
            new AlertDialog.Builder(activity).setTitle(R.string.error_no_select).setCancelable(false)
                    .setIcon(android.R.drawable.ic_dialog_info)
                    .setPositiveButton(android.R.string.yes, new CancelDialogListener(this))
                    .show();
        } else {
            // Controls are locked during the save and are unlocked again by SaveCompleteRunnable.
            activity.saveButton.setEnabled(false);
            activity.selectAllCheck.setEnabled(false);
            activity.cancelButton.setEnabled(false);
            activity.progressBar.setVisibility(View.VISIBLE);
            activity.progressLayout.setVisibility(View.VISIBLE);
            activity.photoLayout.setVisibility(View.GONE);
            // Clears the count left from an earlier save before the first progress update arrives.
            activity.progressText.setText("");
            int savetype = SettingsPrefs.getSaveType(activity);
            BurstSaver.save(SaverFactory.createFolderSaver(
                            activity, savetype), activity.photos, new BurstProgressCallback(this)
            );
        }
    }
}
