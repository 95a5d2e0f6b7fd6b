/*
 * Opens the settings screen on click after closing the menu if it is open. The preview view's
 * width and height are passed as the view_height and view_width extras.
 */
package soft.kinoko.SilentCamera.app;

import android.content.Intent;
import android.view.View;

import soft.kinoko.SilentCamera.R;

class SettingsOpenListener implements View.OnClickListener {
	final CameraActivity activity;

	SettingsOpenListener(CameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.menuArrowState.isOpen()) {
			activity.findViewById(R.id.menuArrow).performClick();
		}
		Intent intent = new Intent(activity.getApplicationContext(), SettingsActivity.class);
		intent.putExtra("view_height", activity.previewView.getWidth());
		intent.putExtra("view_width", activity.previewView.getHeight());
		activity.startActivity(intent);
	}
}
