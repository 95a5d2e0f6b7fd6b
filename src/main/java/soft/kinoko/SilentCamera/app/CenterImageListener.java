/*
 * Forwards each click to the edit activity so it recenters the image.
 */
package soft.kinoko.SilentCamera.app;

import android.view.View;

class CenterImageListener implements View.OnClickListener {
	final EditActivity activity;

	CenterImageListener(EditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.centerImage();
	}
}
