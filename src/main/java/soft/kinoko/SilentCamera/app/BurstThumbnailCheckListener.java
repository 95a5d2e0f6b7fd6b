/*
 * Keeps the burst activity's photos collection in step with one thumbnail checkbox, reached
 * through the thumbnail task that owns the item.
 */
package soft.kinoko.SilentCamera.app;

import android.widget.CompoundButton;

class BurstThumbnailCheckListener implements CompoundButton.OnCheckedChangeListener {
    BurstThumbnailCheckListener(ThumbnailAddTask parent) {
        this.parent = parent;
    }

    final ThumbnailAddTask parent;

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // Adds or removes the picture, then refreshes the selected count.
            parent.parent.activity.photos.add(parent.item);
        } else {
            parent.parent.activity.photos.remove(parent.item);
        }
        // The refresh runs only after the collection has changed, so it sees the new selection in
        // both branches.
        parent.parent.activity.scheduleRefresh();
    }
}
