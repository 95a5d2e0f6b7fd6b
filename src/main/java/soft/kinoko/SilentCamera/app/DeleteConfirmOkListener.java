/*
 * Deletes the picture at the pager's current position once the user confirms, then reloads the
 * picture list and rebuilds the pager. If the list ends up empty the activity closes; otherwise
 * the pager returns to the same position, clamped to the new last index, and the interstitial
 * manager is asked to show an ad.
 */
package soft.kinoko.SilentCamera.app;

import android.content.DialogInterface;
import android.widget.Toast;

import soft.kinoko.SilentCamera.R;
import soft.kinoko.SilentCamera.view.PictureAdapter;

class DeleteConfirmOkListener implements DialogInterface.OnClickListener {
	final DeleteConfirmClickListener parent;
	
	DeleteConfirmOkListener(DeleteConfirmClickListener parent) {
		this.parent = parent;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The position is read before deleting, since the pager is rebuilt afterwards.
		int position = parent.activity.pager.getCurrentItem();
		if (parent.activity.pictures.getCount() == 0) {
			Toast.makeText(parent.activity.getApplicationContext(), R.string.picture_not_found, Toast.LENGTH_SHORT).show();
		} else {
			parent.activity.pictures.deleteAt(position, parent.activity.getApplicationContext());
			Toast.makeText(parent.activity, R.string.delete_complete, Toast.LENGTH_SHORT).show();
			// The list is queried again rather than edited in place, so the new adapter sees the
			// source's current contents.
			parent.activity.pictures = parent.activity.pictureSource.query();
			if (parent.activity.pictures.getCount() == 0) {
				parent.activity.finish();
			} else {
				int newPosition;
				// Example: with 5 pictures at position 4, the last, one is deleted and 4 remain,
				// so 4 <= 4 and the pager moves to index 3.
				if (parent.activity.pictures.getCount()  <= position) {
					newPosition = parent.activity.pictures.getCount() - 1;
				} else {
					newPosition = position;
				}
				PictureAdapter adapter = new PictureAdapter(parent.activity.getApplicationContext(), parent.activity.pictures);
				parent.activity.pager.setAdapter(adapter);
				parent.activity.pager.setCurrentItem(newPosition);
				parent.activity.app.getInterstitialManager().showWithChance(30);
			}
		}
	}
}
