/*
 * Rebuilds the picture pager when a message arrives: it takes the position from arg1, clamps it to
 * the picture count, sets a fresh adapter over the activity's pictures and hides the progress
 * layout.
 */
package soft.kinoko.SilentCamera.app;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import soft.kinoko.SilentCamera.view.PictureAdapter;

class PictureUpdateHandler extends Handler {
	final PictureActivity activity;
	
	PictureUpdateHandler(PictureActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message message) {
		// refresh the pager, keeping the position within the picture count
		int position = message.arg1;
		
		int newPosition;
		// Example: with 3 pictures and arg1 of 5, the pager goes to index 2; with 0 pictures the
		// computed index is -1.
		if (activity.pictures.getCount() <= position) {
			newPosition = activity.pictures.getCount() - 1;
		} else {
			newPosition = position;
		}
		
		PictureAdapter adapter = new PictureAdapter(activity.getApplicationContext(), activity.pictures);
		activity.pager.setAdapter(adapter);
		activity.pager.setCurrentItem(newPosition);
		activity.progressLayout.setVisibility(View.GONE);
	}
}
