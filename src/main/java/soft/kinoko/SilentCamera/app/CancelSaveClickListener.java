/*
 * Backs out of the save confirmation by cancelling the dialog, so the selected pictures stay
 * unsaved.
 */
package soft.kinoko.SilentCamera.app;

import android.content.DialogInterface;

class CancelSaveClickListener implements DialogInterface.OnClickListener {
	final SaveConfirmClickListener parent;
	
	CancelSaveClickListener(SaveConfirmClickListener parent) {
		this.parent = parent;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
