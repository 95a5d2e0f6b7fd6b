/*
 * Mirrors the edited image top to bottom by scaling y by -1 in two matrices, one around the image
 * center and one around the screen center. The activity then applies them.
 */
package soft.kinoko.SilentCamera.app;

import android.view.View;

class FlipVerticalListener implements View.OnClickListener {
	final EditActivity activity;

	FlipVerticalListener(EditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.tempMatrix.postScale(1, -1, activity.imageCenterX, activity.imageCenterY);
		activity.baseMatrix.postScale(1, -1, activity.screenCenterX, activity.screenCenterY);
		activity.updateMatrix();
	}
}
