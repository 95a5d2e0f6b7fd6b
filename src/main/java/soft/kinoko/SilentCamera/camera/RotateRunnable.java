/*
 * Delayed retry of one view's rotation, posted by RotationHandler.rotateView when that view had no
 * usable width yet.
 */
package soft.kinoko.SilentCamera.camera;

import android.util.Log;
import android.view.View;

class RotateRunnable implements Runnable {
	final float degree;
	final View view;

	RotateRunnable(final RotationHandler rotationHandler, float degree, View view) {
		this.rotationHandler = rotationHandler;
		this.degree = degree;
		this.view = view;
	}

	@Override
	public void run() {
		Log.d("rotate", "cnt" + (++rotationHandler.rotateCount) + "/degree" + degree); // for debug

		// rotateAnyway is true, so a still-unmeasured view gets no further retry.
		rotationHandler.rotateView(degree, view, true);
	}

	final RotationHandler rotationHandler;
}
