/*
 * Consumes every touch on the view it is attached to, so touches stop there and do not reach the
 * views beneath it.
 */
package soft.kinoko.SilentCamera.app;

import android.view.MotionEvent;
import android.view.View;

class SerialTouchBlocker implements View.OnTouchListener {
	final SerialShootConfirmActivity activity;

	SerialTouchBlocker(SerialShootConfirmActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
