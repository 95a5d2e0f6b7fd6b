/*
 * Discards a serial shoot: it asks the interstitial manager to show an ad when ready, deletes the
 * whole serial folder on external storage, and closes the confirmation screen.
 */
package soft.kinoko.SilentCamera.app;

import android.content.DialogInterface;
import android.os.Environment;

import java.io.File;

class ClearSerialFolderClickListener implements DialogInterface.OnClickListener {
	final SerialShootConfirmActivity activity;
	
	ClearSerialFolderClickListener(SerialShootConfirmActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.adcApplication.getInterstitialManager().showWhenReady();
		String folderName = Environment.getExternalStorageDirectory().toString() + "/SilentCameraSoftSerial";
		// This removes every picture of the burst, saved or not, and finish follows so the screen
		// does not stay open over deleted files.
		SerialShootConfirmActivity.deleteRecursively(new File(folderName));
		activity.finish();
	}
}
