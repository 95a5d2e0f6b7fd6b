/*
 * Tracks one thumbnail's checkbox: each click copies the box state into selected at this position,
 * adds or removes that picture's URI in pictureUris, and updates the count.
 */
package soft.kinoko.SilentCamera.app;

import android.view.View;
import android.widget.CheckBox;

class SerialThumbnailCheckListener implements android.view.View.OnClickListener {
	final SerialShootConfirmActivity.ThumbnailAdapter adapter;
    final int position;

	SerialThumbnailCheckListener(SerialShootConfirmActivity.ThumbnailAdapter adapter, int position){
		this.adapter         = adapter;
		this.position        = position;
	}

	/**
	 * On change each item's check state, update count.
	 */
	@Override
	public void onClick(View view) {
		CheckBox checkBox = (CheckBox) view;
		// selected[position] is kept matching the checkbox state.
		adapter.activity.selected[position] = checkBox.isChecked();
		if (checkBox.isChecked()) {
			adapter.activity.pictureUris.add(adapter.activity.pictures.get(position));
		} else {
			// Only the first matching URI is removed, and a URI not found in the list is ignored.
			int index = adapter.activity.pictureUris.indexOf(adapter.activity.pictures.get(position));
			if (index != -1) {
				adapter.activity.pictureUris.remove(index);
			}
		}
		adapter.activity.updateCount();
	}
}
