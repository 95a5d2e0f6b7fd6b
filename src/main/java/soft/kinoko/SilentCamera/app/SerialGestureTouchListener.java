/*
 * Passes each touch on the serial screen to a gesture detector that toggles the controls on single
 * taps; the detector's result tells the view whether the event was consumed.
 */
package soft.kinoko.SilentCamera.app;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class SerialGestureTouchListener implements View.OnTouchListener {
	final SerialShootConfirmActivity activity;
	GestureDetector gestureDetector;

	SerialGestureTouchListener(SerialShootConfirmActivity activity) {
		this.activity = activity;
		gestureDetector = new GestureDetector(
				activity.getApplicationContext(), new SerialGestureListener(this));
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}
}
