/*
 * Shows a tapped thumbnail of the rebuilt gallery full size: the picture's URI is turned into a
 * file path, decoded into a bitmap for the photo view, and stored as the current photo URI.
 */
package soft.kinoko.SilentCamera.app;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.AdapterView;

import com.oblelio.util.UriHelper;

class ThumbnailItemClickListener implements AdapterView.OnItemClickListener {
	final SerialSelectAllListener parent;
	
	ThumbnailItemClickListener (SerialSelectAllListener parent) {
		this.parent = parent;
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
		Bitmap bitmap = BitmapFactory.decodeFile(
				UriHelper.toFileUri(parent.activity.getApplicationContext(), parent.activity.pictures.get(position)).getPath());
		parent.activity.photo.setImageBitmap(bitmap);
		parent.activity.photoUri = parent.activity.pictures.get(position);
	}
}
