/*
 * On a confirmed single tap, asks the take-confirm activity to fade its menu buttons, ad view and
 * direct-tap view, and returns true to mark the tap as handled.
 */
package soft.kinoko.SilentCamera.app;

import android.view.GestureDetector;
import android.view.MotionEvent;

import soft.kinoko.SilentCamera.R;

class SingleTapGestureListener extends GestureDetector.SimpleOnGestureListener {

    final TouchGestureListener touchListener;

    SingleTapGestureListener(TouchGestureListener touchGestureListener) {
        touchListener = touchGestureListener;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // This callback fires only after the double-tap timeout passes with no second tap, so a
        // double tap fades nothing.
        touchListener.activity.fadeViews(
                touchListener.activity.findViewById(R.id.menuButtons),
                touchListener.activity.findViewById(R.id.adView),
                touchListener.activity.findViewById(R.id.directtap)
        );
        return true;
    }
}
