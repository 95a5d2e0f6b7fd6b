/*
 * Asks for confirmation before deleting the picture shown in the pager; the dialog ignores back
 * and outside taps, so the user must press yes, which deletes, or no, which cancels.
 */
package soft.kinoko.SilentCamera.app;

import android.app.AlertDialog;
import android.view.View;

import soft.kinoko.SilentCamera.R;

class DeleteConfirmClickListener implements View.OnClickListener {
	final PictureActivity activity;
	
	DeleteConfirmClickListener (PictureActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		new AlertDialog.Builder(activity)
		.setMessage(R.string.confirm_delete)
		.setCancelable(false)
		.setPositiveButton(android.R.string.yes, new DeleteConfirmOkListener(this))
		.setNegativeButton(android.R.string.no, new CancelDeleteClickListener(this))
		.show();
	}
}
