/*
 * Runs the steps after a camera switch: switch, show zoom only if it is supported, restart the
 * preview, show or hide the effect menu, reapply the flash for non-front cameras, then apply the
 * activity's camera settings. Each query after switchCamera refers to the newly active camera, so
 * switchCamera must stay first.
 */
package soft.kinoko.SilentCamera.menu;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import soft.kinoko.SilentCamera.R;
import soft.kinoko.SilentCamera.camera.CameraController;
import soft.kinoko.SilentCamera.view.CameraView;

class SwitchCameraRunnable implements Runnable {
	@Override
	public void run() {
		CameraController.getInstance().switchCamera();

		rootGroup.findViewById(R.id.zoom).setVisibility(
				CameraController.getInstance().isZoomSupported() ? View.VISIBLE
						: View.INVISIBLE);

		((CameraView) rootGroup.findViewById(R.id.preview)).restartPreview();

		// The effect menu is shown only for a non-front camera without suppression; otherwise it
		// is GONE and gets the off icon.
		if (!(CameraController.getInstance().isFrontCameraActive())
				&& !switchCameraClickListener.suppressEffectMenu) {
			rootGroup.findViewById(R.id.menueffect).setVisibility(
					View.VISIBLE);
			((ImageView) rootGroup.findViewById(R.id.menueffect))
					.setImageResource(R.drawable.ic_menu_effect);
		} else {
			rootGroup.findViewById(R.id.menueffect).setVisibility(
					View.GONE);
			((ImageView) rootGroup.findViewById(R.id.menueffect))
					.setImageResource(R.drawable.ic_menu_effect_off);
		}

		// フロントカメラ以外ではフラッシュ設定を適用し直す
		if (!CameraController.getInstance().isFrontCameraActive()) {
			// This overload takes only the activity, with no explicit mode.
			CameraController.getInstance().applyFlashMode(
					switchCameraClickListener.activity);
		}

		switchCameraClickListener.activity.applyCameraSettings();
	}

	final SwitchCameraClickListener switchCameraClickListener;
	final ViewGroup rootGroup;

	SwitchCameraRunnable(final SwitchCameraClickListener switchCameraClickListener, ViewGroup rootGroup) {
		this.switchCameraClickListener = switchCameraClickListener;
		this.rootGroup = rootGroup;
	}
}
