/*
 * Feeds every touch on the picture view to a gesture detector whose listener toggles the controls
 * on single taps, and returns the detector's result as whether the touch was consumed.
 */
package soft.kinoko.SilentCamera.app;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class PictureTouchListener implements View.OnTouchListener {
	final PictureActivity activity;
	private GestureDetector gestureDetector;
	
	PictureTouchListener(PictureActivity activity) {
		this.activity = activity;
		gestureDetector = new GestureDetector(activity.getApplicationContext(), new PictureGestureListener(this));
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}
}
