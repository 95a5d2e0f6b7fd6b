/*
 * Checks or unchecks every picture of the serial shoot when the select-all box changes. It then
 * rebuilds the gallery with a new thumbnail adapter so the boxes redraw, restores the selected
 * position, reattaches the item click listener and refreshes the count.
 */
package soft.kinoko.SilentCamera.app;

import android.widget.CompoundButton;
import android.widget.Gallery;

import soft.kinoko.SilentCamera.R;

class SerialSelectAllListener implements CompoundButton.OnCheckedChangeListener {
	final SerialShootConfirmActivity activity;
	
	SerialSelectAllListener (SerialShootConfirmActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only the first pictures.size() flags change, so selected must be at least that long.
		for (int i = 0; i < activity.pictures.size(); i++) {
			activity.selected[i] = isChecked;
		}
		activity.gallery = null;
		activity.adapter = null;
		activity.gallery = (Gallery)activity.findViewById(R.id.gallery);
		activity.adapter = activity.new ThumbnailAdapter(activity, R.layout.old_thumbnail);
		activity.gallery.setAdapter(activity.adapter);
		
		// The rebuilt gallery is returned to the index saved by the item-selected listener.
		activity.gallery.setSelection(activity.selectedIndex);
		
		// The click listener is set again because it is tied to this rebuild.
		activity.gallery.setOnItemClickListener(new ThumbnailItemClickListener(this));
		
		activity.updateCount();
	}
}
