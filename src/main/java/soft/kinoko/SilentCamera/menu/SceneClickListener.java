/*
 * Sub-menu action that opens the scene mode dialog of the camera view held by the parent
 * EffectMenuClickListener.
 */
package soft.kinoko.SilentCamera.menu;

import android.view.View;

class SceneClickListener implements View.OnClickListener {
	@Override
	public void onClick(View v) {
		effectMenuClickListener.cameraView.showSceneModeDialog(effectMenuClickListener.activity);
	}

	final EffectMenuClickListener effectMenuClickListener;

	SceneClickListener(final EffectMenuClickListener effectMenuClickListener) {
		this.effectMenuClickListener = effectMenuClickListener;
	}
}
