/*
 * Shows a popup with torch and off items for the flash. The chosen mode is kept in the static
 * flashMode, which TorchClickListener and FlashOffClickListener write and getFlashMode reads.
 */
package soft.kinoko.SilentCamera.menu;

import android.app.Activity;
import android.hardware.Camera.Parameters;
import android.view.View;
import android.widget.ImageView;

import soft.kinoko.SilentCamera.R;
import soft.kinoko.SilentCamera.submenu.SubMenuItem;
import soft.kinoko.SilentCamera.submenu.SubMenuPopup;

public class FlashMenuClickListener implements View.OnClickListener {
	@Override
	public void onClick(View v) {
		SubMenuPopup subMenu = new SubMenuPopup(activity);
		// Looked up from the root view at click time and passed to both item listeners so they can
		// swap the icon after a choice.
		ImageView flashIcon = (ImageView) v.getRootView().findViewById(R.id.modeFlash);

		SubMenuItem flashOn = new SubMenuItem(activity.getResources().getDrawable(R.drawable.ic_flash_on));
		flashOn.setClickListener(new TorchClickListener(this, flashIcon));
		subMenu.addItem(flashOn);

		SubMenuItem flashOff = new SubMenuItem(activity.getResources().getDrawable(R.drawable.ic_flash_off));
		flashOff.setClickListener(new FlashOffClickListener(this, flashIcon));
		subMenu.addItem(flashOff);


		subMenu.showAt(v);
	}

	/**
	 * Static, so all instances share it; it holds FLASH_MODE_OFF until an item is chosen.
	 */
	public static String flashMode = Parameters.FLASH_MODE_OFF;

	Activity activity;


	public FlashMenuClickListener(Activity activity) {
		this.activity = activity;
	}


	public String getFlashMode() {
		return flashMode;
	}

}
