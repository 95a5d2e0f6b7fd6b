/*
 * Opens the picture viewer for one fixed media item on click, addressing it by a content URI built
 * from its id under the external images collection; a null item makes the click do nothing.
 */
package soft.kinoko.SilentCamera.app;

import android.content.ContentUris;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import soft.kinoko.SilentCamera.media.MediaQuery.MediaItem;

class CameraPictureOpenListener implements View.OnClickListener {
    final MediaItem picture;
    final CameraActivity activity;

    CameraPictureOpenListener(CameraActivity activity, MediaItem latestPicture) {
        this.activity = activity;
        this.picture = latestPicture;
    }

    @Override
    public void onClick(View v) {
        if (picture != null) {
            Intent intent = new Intent(activity.getApplicationContext(), PictureActivity.class);
            // Example: an item with id 42 gives the external images URI with /42 appended.
            intent.setData(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, picture.id));
            activity.startActivity(intent);
        }
    }
}
