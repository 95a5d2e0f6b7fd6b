/*
 * Opens the picture viewer for the picture found by a loader. It reaches the camera activity
 * through the loader and addresses the item by its id under the external images collection. A null
 * picture makes the click do nothing.
 */
package soft.kinoko.SilentCamera.app;

import android.content.ContentUris;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import soft.kinoko.SilentCamera.media.MediaQuery.MediaItem;

class PictureOpenListener implements View.OnClickListener {
    final MediaItem picture;
    final LatestPictureLoader loader;

    PictureOpenListener(LatestPictureLoader loader, MediaItem latestPicture) {
        this.loader = loader;
        this.picture = latestPicture;
    }

    @Override
    public void onClick(View v) {
        if (picture != null) {
            Intent intent = new Intent(loader.activity.getApplicationContext(), PictureActivity.class);
            // Example: id 42 gives the external images URI ending in /42.
            intent.setData(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, picture.id));
            loader.activity.startActivity(intent);
        }
    }
}
