/*
 * Applies the scene mode picked in the dialog; which is the row index into the same array the
 * dialog was built from.
 */
package soft.kinoko.SilentCamera.view;

import android.content.DialogInterface;

class SceneModeListener implements DialogInterface.OnClickListener {
    final CameraView cameraView;
    final String[] sceneModes;

    SceneModeListener(CameraView cameraView, String[] sceneModes) {
	this.cameraView = cameraView;
	this.sceneModes = sceneModes;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
	cameraView.setSceneMode(sceneModes[which]);
    }
}
