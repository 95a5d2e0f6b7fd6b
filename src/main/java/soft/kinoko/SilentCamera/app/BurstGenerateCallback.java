/*
 * Reports GIF encoding progress back to the burst GIF screen. On start it shows the progress
 * overlay and disables the save and preview buttons. Each step updates the counter and bar, and on
 * finish it announces completion and closes the screen.
 */
package soft.kinoko.SilentCamera.app;

import android.view.View;
import android.widget.Toast;

import soft.kinoko.SilentCamera.R;
import soft.kinoko.SilentCamera.media.gif.GifEncoder;

class BurstGenerateCallback implements GifEncoder.Callback {
    BurstGenerateCallback(BurstGenerateClickListener parent) {
        this.parent = parent;
    }

    final BurstGenerateClickListener parent;

    @Override
    public void onStart() {
        parent.parent.progressLayout.setVisibility(View.VISIBLE);
        parent.parent.bottomLayout.setVisibility(View.VISIBLE);
        parent.parent.progressBar.setVisibility(View.VISIBLE);
        parent.parent.findViewById(R.id.save).setEnabled(false);
        parent.parent.findViewById(R.id.preview).setEnabled(false);
    }

    @Override
    public void onProgress(int state, int current, int total, boolean error) {
        // The count is shown one lower than current. For example, current 3 of total 10 reads "2 /
        // 10" with the bar at 2. The bar's maximum is reset from total on every step.
        parent.parent.progressText.setText(String.format("%d / %d", current - 1, total));
        parent.parent.progressBar.setMax(total);
        parent.parent.progressBar.setProgress(current - 1);
    }

    @Override
    public void onFinish() {
        parent.parent.progressBar.setVisibility(View.GONE);
        Toast.makeText(
                parent.parent,
                R.string.save_complete_gif,
                Toast.LENGTH_SHORT
        ).show();
        parent.parent.finish();
    }
}
