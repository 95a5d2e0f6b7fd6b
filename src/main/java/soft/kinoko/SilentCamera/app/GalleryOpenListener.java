package soft.kinoko.SilentCamera.app;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import soft.kinoko.SilentCamera.R;

/**
 * Closes the menu and lets the user pick a picture; the result comes back as request 1.
 */
class GalleryOpenListener implements View.OnClickListener {
	final CameraActivity activity;

	GalleryOpenListener(CameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The menu is closed by clicking its arrow, so the arrow's own listener runs and keeps
		// menuArrowState in step.
		if (activity.menuArrowState.isOpen()) {
			activity.findViewById(R.id.menuArrow).performClick();
		}
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		// The result handler must check for this same request code.
		activity.startActivityForResult(intent, 1);
	}
}
