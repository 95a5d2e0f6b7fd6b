/*
 * Starts GIF generation on each click, passing the activity as context and a new progress callback
 * tied to this listener.
 */
package soft.kinoko.SilentCamera.app;

import android.view.View;

class BurstGenerateClickListener implements View.OnClickListener {
    BurstGenerateClickListener(GenerateBurstGifActivity parent) {
        this.parent = parent;
    }

    final GenerateBurstGifActivity parent;

    @Override
    public void onClick(View v) {
        parent.gifGenerator.generate(parent, new BurstGenerateCallback(this));
    }
}
