/*
 * On each click, hands the burst screen's preview image view to the generator's setPreview, as the
 * interval runnable also does.
 */
package soft.kinoko.SilentCamera.app;

import android.view.View;

class BurstPreviewClickListener implements View.OnClickListener {
    BurstPreviewClickListener(GenerateBurstGifActivity parent) {
        this.parent = parent;
    }

    final GenerateBurstGifActivity parent;

    @Override
    public void onClick(View v) {
        parent.gifGenerator.setPreview(parent.previewImage);
    }
}
