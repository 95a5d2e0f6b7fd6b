package soft.kinoko.SilentCamera.app;

import android.view.MotionEvent;
import android.view.View;

/**
 * Swallows every touch so nothing reaches the views underneath.
 */
class ConsumeTouchListener2 implements View.OnTouchListener {
	final SerialShootConfirmActivity activity;

	ConsumeTouchListener2(SerialShootConfirmActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Always returns true to consume the event.
		return true;
	}
}
