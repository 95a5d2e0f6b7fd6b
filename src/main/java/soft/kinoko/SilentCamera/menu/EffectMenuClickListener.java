/*
 * On each click, builds a new popup anchored at the clicked view with two items, scene then color.
 * Each item's listener reads activity and cameraView from this object only when it is tapped, so
 * later changes to those fields reach items already shown.
 */
package soft.kinoko.SilentCamera.menu;

import android.app.Activity;
import android.view.View;

import soft.kinoko.SilentCamera.R;
import soft.kinoko.SilentCamera.submenu.SubMenuItem;
import soft.kinoko.SilentCamera.submenu.SubMenuPopup;
import soft.kinoko.SilentCamera.view.CameraView;

public class EffectMenuClickListener implements View.OnClickListener {
	@Override
	public void onClick(View v) {
		SubMenuPopup subMenu = new SubMenuPopup(activity);
		SubMenuItem effect_scene = new SubMenuItem(activity.getResources()
				.getDrawable(R.drawable.ic_effect_scene));
		effect_scene.setClickListener(new SceneClickListener(this));
		subMenu.addItem(effect_scene);
		SubMenuItem effect_color = new SubMenuItem(activity.getResources()
				.getDrawable(R.drawable.ic_effect_color));
		effect_color.setClickListener(new ColorClickListener(this));
		subMenu.addItem(effect_color);
		subMenu.showAt(v);

	}

	Activity activity;
	CameraView cameraView;

	public EffectMenuClickListener(Activity activity, CameraView cameraView) {
		this.activity = activity;
		this.cameraView = cameraView;
	}
}
