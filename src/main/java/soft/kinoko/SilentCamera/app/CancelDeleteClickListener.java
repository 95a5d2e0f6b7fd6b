/*
 * Cancels the delete confirmation dialog when its negative button is pressed, so no picture is
 * deleted.
 */
package soft.kinoko.SilentCamera.app;

import android.content.DialogInterface;

class CancelDeleteClickListener implements DialogInterface.OnClickListener {
	final DeleteConfirmClickListener parent;
	
	CancelDeleteClickListener(DeleteConfirmClickListener parent) {
		this.parent = parent;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
