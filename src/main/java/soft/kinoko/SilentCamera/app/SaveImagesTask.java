package soft.kinoko.SilentCamera.app;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

import soft.kinoko.SilentCamera.R;
import soft.kinoko.SilentCamera.storage.FileUtils;

/**
 * Saves each checked picture to the gallery, then deletes the serial folder and closes the screen.
 */
class SaveImagesTask extends AsyncTask<Object, Object, Object> {
	final SaveOkClickListener parent;

	private ArrayList<Uri> pendingUris;
	
	SaveImagesTask(SaveOkClickListener parent){
		this.parent = parent;
		pendingUris = new ArrayList<Uri>();
	}
	
	@Override
	protected void onProgressUpdate (Object... values) {
		// Shows the number saved so far out of the number checked, e.g. "2 / 5".
		parent.parent.activity.progressText.setText(String.format("%d / %d", parent.parent.activity.savedCount, parent.parent.activity.checkedCount));
		parent.parent.activity.progressBar.setProgress(parent.parent.activity.savedCount);
	}
	
	@Override
	protected void onPreExecute () {
		parent.parent.activity.progressLayout.setVisibility(View.VISIBLE);
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		try {
			for (int i = 0; i < parent.parent.activity.selected.length; i++) {
				if (parent.parent.activity.selected[i]) {
					// pictures and selected are read by the same index, so pictures must be at
					// least as long as selected.
					FileUtils.saveToGallery(parent.parent.activity, parent.parent.activity.pictures.get(i));
					// The count is raised before each progress call so the display includes the
					// file just saved.
					parent.parent.activity.savedCount++;
					publishProgress();
				}
			}
			// After saving, the activity's list is replaced with a copy of pictureUris, and then
			// pictureUris is emptied.
			parent.parent.activity.pictures = new ArrayList<Uri>(parent.parent.activity.pictureUris);
			parent.parent.activity.pictureUris.clear();
		} catch (Exception e) {
			// Any failure stops the loop and keeps the serial folder, so no unsaved picture is lost.
			Log.d(SerialShootConfirmActivity.TAG, "saveToGallery", e);
			return e;
		}
		String folderName = Environment.getExternalStorageDirectory().toString() + "/SilentCameraSoftSerial";
		SerialShootConfirmActivity.deleteRecursively(new File(folderName));
		return null;
	}
	
	@Override
	protected void onPostExecute (Object result) {
		parent.parent.activity.progressLayout.setVisibility(View.GONE);
		// A failed save shows the error and keeps the screen open.
		if (result != null) {
			parent.parent.activity.savedCount = 0;
			Toast.makeText(parent.parent.activity, R.string.error_save, Toast.LENGTH_SHORT).show();
			return;
		}
		Toast.makeText(parent.parent.activity, R.string.save_complete, Toast.LENGTH_SHORT).show();
		parent.parent.activity.finish();
	}
}
