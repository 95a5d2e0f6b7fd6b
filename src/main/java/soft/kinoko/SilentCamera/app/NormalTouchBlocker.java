/*
 * Swallows every touch on its view by always returning true, so views behind it receive none.
 */
package soft.kinoko.SilentCamera.app;

import android.view.MotionEvent;
import android.view.View;

class NormalTouchBlocker implements View.OnTouchListener {
    NormalTouchBlocker(GenerateNormalGifActivity parent) {
        this.parent = parent;
    }

    final GenerateNormalGifActivity parent;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
