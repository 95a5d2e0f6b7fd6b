/*
 * Plays the preview when the selection is valid and shows the limit dialog otherwise.
 */
package soft.kinoko.SilentCamera.app;

import android.view.View;

class NormalPlayClickListener implements View.OnClickListener {
    NormalPlayClickListener(GenerateNormalGifActivity parent) {
        this.parent = parent;
    }

    final GenerateNormalGifActivity parent;

    @Override
    public void onClick(View v) {

        if (parent.isSelectionValid()) {
            // Removing pending posts first keeps at most one update queued, so repeated taps do
            // not stack previews.
            parent.handler.removeCallbacks(parent.updateRunnable);
            parent.handler.post(parent.updateRunnable);
        } else {
            parent.showLimitDialog();
        }
    }
}
