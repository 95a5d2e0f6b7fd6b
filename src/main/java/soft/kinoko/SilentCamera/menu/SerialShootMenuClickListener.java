/*
 * Shows a popup offering burst or normal serial shooting. The item listeners save the choice and
 * call updateSerialIcon to show it on the serial button.
 */
package soft.kinoko.SilentCamera.menu;

import android.app.Activity;
import android.view.View;
import android.widget.ImageButton;

import soft.kinoko.SilentCamera.R;
import soft.kinoko.SilentCamera.submenu.SubMenuItem;
import soft.kinoko.SilentCamera.submenu.SubMenuPopup;

public class SerialShootMenuClickListener implements View.OnClickListener {
	@Override
	public void onClick(View v) {
		SubMenuPopup subMenu = new SubMenuPopup(activity);

		SubMenuItem burst = new SubMenuItem(activity.getResources().getDrawable(R.drawable.ic_menu_serial_shoot_burst));
		burst.setClickListener(new BurstShootClickListener(this));
		subMenu.addItem(burst);

		SubMenuItem normal = new SubMenuItem(activity.getResources().getDrawable(R.drawable.ic_menu_serial_shoot_normal));
		normal.setClickListener(new NormalShootClickListener(this));
		subMenu.addItem(normal);

		subMenu.showAt(v);
	}

	/**
	 * serialButton is used without a null check, so setSerialButton must be called before this,
	 * including before any call from the item listeners.
	 */
	public void updateSerialIcon(boolean burst) {
		if (burst) {
			serialButton.setImageResource(R.drawable.ic_serial_shoot_burst);
		}
		else {
			serialButton.setImageResource(R.drawable.ic_serial_shoot_normal);
		}
	}

	public void setSerialButton(ImageButton serialButton) {
		this.serialButton = serialButton;
	}

	private ImageButton serialButton;

	/**
	 * Package-private so the item listeners can pass it to SettingsPrefs.
	 */
	Activity activity;

	public SerialShootMenuClickListener(Activity activity) {
		this.activity = activity;
	}

}
