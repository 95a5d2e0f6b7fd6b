/*
 * Consumes all touches on the view it is set on by returning true, so none reach the views
 * underneath.
 */
package soft.kinoko.SilentCamera.app;

import android.view.MotionEvent;
import android.view.View;

class PictureTouchBlocker implements View.OnTouchListener {
    PictureTouchBlocker(PictureActivity parent) {
        this.parent = parent;
    }

    final PictureActivity parent;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
