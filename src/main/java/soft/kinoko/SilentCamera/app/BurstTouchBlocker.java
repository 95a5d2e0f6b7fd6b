/*
 * Consumes every touch on the view it is attached to by always returning true, so views underneath
 * receive none.
 */
package soft.kinoko.SilentCamera.app;

import android.view.MotionEvent;
import android.view.View;

class BurstTouchBlocker implements View.OnTouchListener {
    BurstTouchBlocker(GenerateBurstGifActivity parent) {
        this.parent = parent;
    }

    final GenerateBurstGifActivity parent;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
