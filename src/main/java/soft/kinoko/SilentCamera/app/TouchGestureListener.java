/*
 * Passes every touch on its view to a GestureDetector whose SingleTapGestureListener fades the
 * take-confirm screen's views; onTouch returns the detector's result as the handled flag.
 */
package soft.kinoko.SilentCamera.app;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class TouchGestureListener implements View.OnTouchListener {

    final TakeConfirmActivity activity;
    private GestureDetector gestureDetector;

    TouchGestureListener(TakeConfirmActivity takeConfirmActivity) {
        activity = takeConfirmActivity;
        // One detector is built for each listener and keeps the tap state across events, so the
        // same instance must receive the whole touch sequence.
        gestureDetector = new GestureDetector(
                activity.getApplicationContext(), new SingleTapGestureListener(this));
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return gestureDetector.onTouchEvent(motionEvent);
    }
}
