/*
 * Shows the tapped gallery item full size: the picture's URI is turned into a file URI, that file
 * is decoded into a bitmap for the photo view, and the URI is stored as the current photo.
 */
package soft.kinoko.SilentCamera.app;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.AdapterView;

import com.oblelio.util.UriHelper;

class SerialItemClickListener implements AdapterView.OnItemClickListener {
	final SerialShootConfirmActivity activity;
	
	SerialItemClickListener(SerialShootConfirmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
		// decodeFile returns null when the file cannot be decoded, and a null bitmap leaves the
		// photo view empty.
		Bitmap bitmap = BitmapFactory.decodeFile(UriHelper.toFileUri(activity.getApplicationContext(), activity.pictures.get(position)).getPath());
		activity.photo.setImageBitmap(bitmap);
		activity.photoUri = activity.pictures.get(position);
	}
}
