/*
 * Sub-menu action for flash off: it records FLASH_MODE_OFF in the shared static, applies it
 * through CameraController, then shows the small off icon.
 */
package soft.kinoko.SilentCamera.menu;

import android.hardware.Camera.Parameters;
import android.view.View;
import android.widget.ImageView;

import soft.kinoko.SilentCamera.R;
import soft.kinoko.SilentCamera.camera.CameraController;

class FlashOffClickListener implements View.OnClickListener {
	@Override
	public void onClick(View v) {
		// Written before the apply call, which receives the same field, so the camera and later
		// getFlashMode calls agree.
		FlashMenuClickListener.flashMode = Parameters.FLASH_MODE_OFF;
		CameraController.getInstance().applyFlashMode(flashMenuClickListener.activity, FlashMenuClickListener.flashMode);
		flashIcon.setImageResource(R.drawable.ic_flash_off_small);
	}

	final FlashMenuClickListener flashMenuClickListener;
	final ImageView flashIcon;

	FlashOffClickListener(final FlashMenuClickListener flashMenuClickListener, ImageView flashIcon) {
		this.flashMenuClickListener = flashMenuClickListener;
		this.flashIcon = flashIcon;
	}
}
