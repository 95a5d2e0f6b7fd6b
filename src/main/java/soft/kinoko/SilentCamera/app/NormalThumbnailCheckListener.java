/*
 * Syncs one thumbnail checkbox at a fixed position with both the checked array and the ordered
 * choicePictures list, then updates the count text.
 */
package soft.kinoko.SilentCamera.app;

import android.view.View;
import android.widget.CheckBox;

class NormalThumbnailCheckListener implements View.OnClickListener {
    NormalThumbnailCheckListener(GenerateNormalGifActivity.ThumbnailAdapter parent, int position) {
        this.parent = parent;
        this.position = position;
    }

    final GenerateNormalGifActivity.ThumbnailAdapter parent;
    final int position;

    @Override
    public void onClick(View v) {
        CheckBox checkBox = (CheckBox)v;
        parent.activity.checked[position] = checkBox.isChecked();
        if (checkBox.isChecked()) {
            // Checking appends the picture, so choicePictures keeps the order in which pictures
            // were checked.
            parent.activity.choicePictures.add(parent.activity.pictures.get(position));
        } else {
            // Unchecking removes the first matching entry by index. If the picture is missing,
            // indexOf returns -1 and nothing is removed.
            int p = parent.activity.choicePictures.indexOf(parent.activity.pictures.get(position));
            if (p != -1) {
                parent.activity.choicePictures.remove(p);
            }
        }
        parent.activity.updateCountText();
    }
}
