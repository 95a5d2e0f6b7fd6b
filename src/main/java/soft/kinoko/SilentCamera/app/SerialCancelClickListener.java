/*
 * Sends the serial screen's cancel button to the activity's finish dialog instead of closing the
 * screen directly.
 */
package soft.kinoko.SilentCamera.app;

import android.view.View;

class SerialCancelClickListener implements View.OnClickListener {
	final SerialShootConfirmActivity activity;
	
	SerialCancelClickListener(SerialShootConfirmActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		activity.showFinishDialog();
	}
}
