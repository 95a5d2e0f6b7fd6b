/*
 * Selects or clears all pictures from a checkbox, then rebuilds the gallery so its thumbnails show
 * the new check states.
 */
package soft.kinoko.SilentCamera.app;

import android.widget.CompoundButton;
import android.widget.Gallery;

import soft.kinoko.SilentCamera.R;

class NormalSelectAllListener implements CompoundButton.OnCheckedChangeListener {
    NormalSelectAllListener(GenerateNormalGifActivity parent) {
        this.parent = parent;
    }

    final GenerateNormalGifActivity parent;

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            parent.initChecks();
        } else {
            // The checked array must have at least one slot for each picture.
            for (int i = 0; i < parent.pictures.size(); i++) {
                parent.checked[i] = false;
            }
        }
        // A new adapter on the gallery view redraws every thumbnail with the updated checks, and
        // currentId restores the earlier selection. The item click listener is attached again with
        // it.
        parent.gallery = null;
        parent.thumbnailAdapter = null;
        parent.gallery = (Gallery) parent.findViewById(R.id.gallery);
        parent.thumbnailAdapter = parent.new ThumbnailAdapter(parent, R.layout.old_thumbnail);
        parent.gallery.setAdapter(parent.thumbnailAdapter);
        parent.gallery.setSelection(parent.currentId);
        parent.gallery.setOnItemClickListener(new NormalGalleryItemClickListener(this));
        parent.updateCountText();
    }
}
