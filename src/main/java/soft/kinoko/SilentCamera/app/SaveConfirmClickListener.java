/*
 * Handles the save button on the serial screen: with a selection it shows a yes/no confirmation
 * whose yes starts saving, otherwise a notice titled with the no-selection error whose single
 * button closes it. Both dialogs ignore back and outside taps.
 */
package soft.kinoko.SilentCamera.app;

import android.app.AlertDialog;
import android.view.View;

import soft.kinoko.SilentCamera.R;

class SaveConfirmClickListener implements View.OnClickListener {
	final SerialShootConfirmActivity activity;
	
	SaveConfirmClickListener(SerialShootConfirmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if(activity.hasSelection){
			new AlertDialog.Builder(activity)
			.setMessage(R.string.confirm_save)
			.setCancelable(false)
			.setPositiveButton(android.R.string.yes, new SaveOkClickListener(this))
			.setNegativeButton(android.R.string.no, new CancelSaveClickListener(this))
			.show();
		} else {
			new AlertDialog.Builder(activity)
			.setTitle(R.string.error_no_select)
			.setCancelable(false)
			.setIcon(android.R.drawable.ic_dialog_info)
			.setPositiveButton(android.R.string.yes, new CancelNoSelectClickListener(this))
			.show();
		}
	}
}
