package soft.kinoko.SilentCamera.app;

import android.view.View;

/**
 * Recenters the image being edited.
 */
class EditActionListener implements View.OnClickListener {
	final EditActivity activity;

	EditActionListener(EditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.centerImage();
	}
}
