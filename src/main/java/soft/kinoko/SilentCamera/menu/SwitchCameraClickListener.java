/*
 * Handles the switch-camera item. It clicks the menu arrow to close the menu, then posts
 * SwitchCameraRunnable so the switch runs after this click handler returns.
 */
package soft.kinoko.SilentCamera.menu;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import soft.kinoko.SilentCamera.R;
import soft.kinoko.SilentCamera.app.CameraActivity;

public class SwitchCameraClickListener implements View.OnClickListener {
	@Override
	public void onClick(View v) {
		ViewGroup rootGroup = (ViewGroup) v.getRootView();
		rootGroup.findViewById(R.id.menuArrow).performClick();

		// メニューを閉じた後の処理をPostする
		new Handler().post(new SwitchCameraRunnable(this, rootGroup));
	}

	public void setSuppressEffectMenu(boolean suppressEffectMenu) {
		this.suppressEffectMenu = suppressEffectMenu;
	}

	/**
	 * Read by SwitchCameraRunnable; when true, the effect menu is hidden even for a non-front
	 * camera.
	 */
	boolean suppressEffectMenu = false;

	CameraActivity activity;

	public SwitchCameraClickListener(CameraActivity activity) {
		this.activity = activity;
	}

	private static final String TAG = SwitchCameraClickListener.class
			.getSimpleName();
}
