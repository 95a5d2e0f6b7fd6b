/*
 * Starts a save of the edited image only if the activity's lock is free, so taps while it is held
 * start nothing.
 */
package soft.kinoko.SilentCamera.app;

import android.view.View;

class ProcessLockListener implements View.OnClickListener {
	final EditActivity activity;

	ProcessLockListener(EditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.lock.tryLock()) {
			new SaveEditedImageTask(this).execute();
		}
	}
}
