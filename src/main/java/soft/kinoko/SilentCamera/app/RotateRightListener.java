/*
 * Turns the edited image a quarter turn clockwise. It adds 90 to rotation, with no wrap, and
 * rotates both matrices by 90 degrees around the image and screen centers before updating.
 */
package soft.kinoko.SilentCamera.app;

import android.view.View;

class RotateRightListener implements View.OnClickListener {
	final EditActivity activity;

	RotateRightListener(EditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.rotation += 90;
		activity.tempMatrix.postRotate(90, activity.imageCenterX, activity.imageCenterY);
		activity.baseMatrix.postRotate(90, activity.screenCenterX, activity.screenCenterY);
		activity.updateMatrix();
	}
}
