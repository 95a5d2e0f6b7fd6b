/*
 * On a thumbnail tap, decodes that picture's file through its resolved URI, shows it in the photo
 * view, and stores it as the current picture.
 */
package soft.kinoko.SilentCamera.app;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.oblelio.util.UriHelper;

class NormalThumbnailItemClickListener implements AdapterView.OnItemClickListener {
    NormalThumbnailItemClickListener(GenerateNormalGifActivity parent) {
        this.parent = parent;
    }

    final GenerateNormalGifActivity parent;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // decodeFile returns null when the file cannot be decoded, and that null is then set on
        // the photo view.
        Bitmap srcBmp = BitmapFactory.decodeFile(
                UriHelper.toFileUri(
                        this.parent.getApplicationContext(), this.parent.pictures.get(position)
                ).getPath()
        );
        this.parent.photoView.setImageBitmap(srcBmp);
        this.parent.currentPicture = this.parent.pictures.get(position);
    }
}
