/*
 * Feeds raw touches from a view into a GestureDetector whose listener toggles the menu on
 * confirmed single taps.
 */
package soft.kinoko.SilentCamera.app;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class GestureTouchListener implements View.OnTouchListener {
    GestureDetector gestureDetector;

    GestureTouchListener(GenerateNormalGifActivity parent) {
        this.parent = parent;
        gestureDetector = new GestureDetector(
                parent.getApplicationContext(),
                new MenuToggleGestureListener(this)
        );
    }

    final GenerateNormalGifActivity parent;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The view consumes a touch only when the detector reports that it handled it.
        return gestureDetector.onTouchEvent(event);
    }
}
