/*
 * Sub-menu action that opens the color effect dialog of the camera view held by the parent
 * EffectMenuClickListener.
 */
package soft.kinoko.SilentCamera.menu;

import android.view.View;

class ColorClickListener implements View.OnClickListener {
	@Override
	public void onClick(View v) {
		effectMenuClickListener.cameraView.showColorEffectDialog(effectMenuClickListener.activity);
	}

	final EffectMenuClickListener effectMenuClickListener;

	ColorClickListener(final EffectMenuClickListener effectMenuClickListener) {
		this.effectMenuClickListener = effectMenuClickListener;
	}
}
