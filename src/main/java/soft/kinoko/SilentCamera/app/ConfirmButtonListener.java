package soft.kinoko.SilentCamera.app;

import android.view.View;

class ConfirmButtonListener implements View.OnClickListener {
	final SerialShootConfirmActivity activity;
	
	ConfirmButtonListener(SerialShootConfirmActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		// Only opens the finish dialog; what happens next is up to the activity.
		activity.showFinishDialog();
	}
}
