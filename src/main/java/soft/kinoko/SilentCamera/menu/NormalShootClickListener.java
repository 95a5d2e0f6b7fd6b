/*
 * Sub-menu action that saves burst serial shooting as false and shows the normal icon through the
 * parent, whose serial button must already be set.
 */
package soft.kinoko.SilentCamera.menu;

import android.view.View;

import soft.kinoko.SilentCamera.storage.SettingsPrefs;

class NormalShootClickListener implements View.OnClickListener {
	@Override
	public void onClick(View v) {
		SettingsPrefs.setBurstSerialShoot(serialShootMenuClickListener.activity, false);
		serialShootMenuClickListener.updateSerialIcon(false);
	}

	final SerialShootMenuClickListener serialShootMenuClickListener;

	NormalShootClickListener(final SerialShootMenuClickListener serialShootMenuClickListener) {
		this.serialShootMenuClickListener = serialShootMenuClickListener;
	}
}
