/*
 * Applies the color effect picked in the dialog; which is the row index into the same array the
 * dialog was built from.
 */
package soft.kinoko.SilentCamera.view;

import android.content.DialogInterface;

class ColorEffectListener implements DialogInterface.OnClickListener {
    final CameraView cameraView;
    final String[] colorEffects;

    ColorEffectListener(CameraView cameraView, String[] colorEffects) {
	this.cameraView = cameraView;
	this.colorEffects = colorEffects;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
	cameraView.setColorEffect(colorEffects[which]);
    }
}
