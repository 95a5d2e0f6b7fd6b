/*
 * Cancels whichever dialog's button was pressed, leaving the serial-shot confirmation screen it
 * was built for as it is.
 */
package soft.kinoko.SilentCamera.app;

import android.content.DialogInterface;

class CancelDialogClickListener implements DialogInterface.OnClickListener {
	final SerialShootConfirmActivity activity;
	
	CancelDialogClickListener(SerialShootConfirmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
