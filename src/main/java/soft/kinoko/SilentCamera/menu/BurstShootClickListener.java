/*
 * Sub-menu action that saves burst serial shooting as true and changes the parent's icon;
 * setSerialButton must have been called on the parent first.
 */
package soft.kinoko.SilentCamera.menu;

import android.view.View;

import soft.kinoko.SilentCamera.storage.SettingsPrefs;

class BurstShootClickListener implements View.OnClickListener {
	@Override
	public void onClick(View v) {
		SettingsPrefs.setBurstSerialShoot(serialShootMenuClickListener.activity, true);
		serialShootMenuClickListener.updateSerialIcon(true);
	}

	final SerialShootMenuClickListener serialShootMenuClickListener;

	BurstShootClickListener(final SerialShootMenuClickListener serialShootMenuClickListener) {
		this.serialShootMenuClickListener = serialShootMenuClickListener;
	}
}
