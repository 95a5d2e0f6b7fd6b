/*
 * Closes the notice that the save button shows when nothing is selected, by cancelling the dialog;
 * nothing is saved.
 */
package soft.kinoko.SilentCamera.app;

import android.content.DialogInterface;

class CancelNoSelectClickListener implements DialogInterface.OnClickListener {
	final SaveConfirmClickListener parent;
	
	CancelNoSelectClickListener(SaveConfirmClickListener parent) {
		this.parent = parent;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
