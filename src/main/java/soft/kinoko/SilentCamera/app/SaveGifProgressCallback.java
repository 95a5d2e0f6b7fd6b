/*
 * Drives the normal GIF screen's progress UI while saving. On start it shows the overlay and bar
 * and disables Save and Play. Each step updates the counter and bar, and on finish it hides the
 * overlay, toasts completion and closes the screen. The activity is reached through the dialog
 * listener and the save click listener.
 */
package soft.kinoko.SilentCamera.app;

import android.view.View;
import android.widget.Toast;

import soft.kinoko.SilentCamera.R;
import soft.kinoko.SilentCamera.media.gif.GifEncoder;

class SaveGifProgressCallback implements GifEncoder.Callback {
    SaveGifProgressCallback(SaveDialogPositiveListener parent) {
        this.parent = parent;
    }

    final SaveDialogPositiveListener parent;

    @Override
    public void onStart() {
        parent.parent.parent.progressLayout.setVisibility(View.VISIBLE);
        parent.parent.parent.progressBar.setVisibility(View.VISIBLE);
        // This starting maximum from selectedIndex is replaced by the encoder's total on the first
        // progress call.
        parent.parent.parent.progressBar.setMax(parent.parent.parent.selectedIndex);
        parent.parent.parent.findViewById(R.id.btnSave).setEnabled(false);
        parent.parent.parent.findViewById(R.id.btnPlay).setEnabled(false);
    }

    @Override
    public void onProgress(int state, int current, int total, boolean error) {
        // The count is shown one lower than current; for example, current 1 of total 5 reads "0 /
        // 5" with the bar empty.
        parent.parent.parent.progressText.setText(String.format(
                "%d / %d",
                current - 1,
                total
        ));
        parent.parent.parent.progressBar.setMax(total);
        parent.parent.parent.progressBar.setProgress(current - 1);
    }

    @Override
    public void onFinish() {
        parent.parent.parent.progressLayout.setVisibility(View.GONE);
        Toast.makeText(
                parent.parent.parent,
                R.string.save_complete_gif,
                Toast.LENGTH_SHORT
        ).show();
        parent.parent.parent.finish();
    }
}
