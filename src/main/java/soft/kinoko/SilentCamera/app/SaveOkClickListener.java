package soft.kinoko.SilentCamera.app;

import android.content.DialogInterface;
import android.view.View;

class SaveOkClickListener implements DialogInterface.OnClickListener {
	final SaveConfirmClickListener parent;
	
	SaveOkClickListener(SaveConfirmClickListener parent) {
		this.parent = parent;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		parent.activity.progressBar.setVisibility(View.VISIBLE);
		// The bar's maximum is the number checked, as in the progress text.
		parent.activity.progressBar.setMax(parent.activity.checkedCount);
		// Saving runs off the UI thread so the progress display can update.
		new SaveImagesTask(this).execute();
	}
}
