/*
 * Shows a tapped gallery picture full size. It resolves the picture's URI to a file path, decodes
 * it into a bitmap, puts the bitmap in the photo view, and records the picture as current.
 */
package soft.kinoko.SilentCamera.app;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.oblelio.util.UriHelper;

class NormalGalleryItemClickListener implements AdapterView.OnItemClickListener {
    NormalGalleryItemClickListener(NormalSelectAllListener parent) {
        this.parent = parent;
    }

    final NormalSelectAllListener parent;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The position indexes the activity's pictures list, which is reached through the
        // select-all listener that created this one.
        Bitmap srcBmp = BitmapFactory.decodeFile(
                UriHelper.toFileUri(
                        this.parent.parent.getApplicationContext(), this.parent.parent.pictures.get(position)
                ).getPath()
        );
        this.parent.parent.photoView.setImageBitmap(srcBmp);
        this.parent.parent.currentPicture = this.parent.parent.pictures.get(position);
    }
}
