/*
 * Marks every touch on its view as handled by returning true, so the view's own touch handling
 * never runs.
 */
package soft.kinoko.SilentCamera.app;

import android.view.MotionEvent;
import android.view.View;

class ConsumeTouchListener implements View.OnTouchListener {
	final CameraActivity activity;

	ConsumeTouchListener(CameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
