/*
 * Opens the editor for the picture on the pager's current page, passing that picture's id and path
 * as extras.
 */
package soft.kinoko.SilentCamera.app;

import android.content.Intent;
import android.view.View;

class PictureEditClickListener implements View.OnClickListener {
    PictureEditClickListener(PictureActivity parent) {
        this.parent = parent;
    }

    final PictureActivity parent;

    @Override
    public void onClick(View v) {
        // moveTo returns false for an out-of-range page, and then nothing is opened.
        if (parent.pictures.moveTo(parent.pager.getCurrentItem())) {
            Intent intent = new Intent(
                    parent.getApplicationContext(), EditActivity.class
            );
            // getItem reflects the page chosen by the moveTo call above, so both extras describe
            // the same picture.
            intent.putExtra("photo_id", parent.pictures.getItem().id);
            intent.putExtra("photo_data", parent.pictures.getItem().path);
            parent.startActivity(intent);
        }
    }
}
