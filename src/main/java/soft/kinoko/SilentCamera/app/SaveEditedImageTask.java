/*
 * Saves an edited photo in the background while the progress overlay is shown. It applies the
 * activity's matrix to its bitmap, writes the result as JPEG over the photo file, and registers
 * the file with the media store. On success it toasts, requests an interstitial and finishes the
 * activity; on failure it only toasts. The lock is released in both cases.
 */
package soft.kinoko.SilentCamera.app;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import java.io.FileOutputStream;
import java.io.IOException;

import soft.kinoko.SilentCamera.R;
import soft.kinoko.SilentCamera.storage.writer.ImageSaver;

class SaveEditedImageTask extends AsyncTask<Void, Void, Boolean> {
    SaveEditedImageTask(ProcessLockListener parent) {
        this.parent = parent;
    }

    final ProcessLockListener parent;

    @Override
    protected void onPreExecute() {
        parent.activity.findViewById(R.id.progressLayout).setVisibility(View.VISIBLE);
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(parent.activity.photoFile);
            // The transformed bitmap replaces the activity's bitmap, so the activity holds the
            // transformed version from here on. The true argument turns on filtering.
            parent.activity.bitmap = Bitmap.createBitmap(parent.activity.bitmap, 0, 0, parent.activity.bitmap.getWidth(), parent.activity.bitmap.getHeight(), parent.activity.tempMatrix, true);
            // Quality 100 is the highest JPEG quality.
            parent.activity.bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            // Closing here ensures the file is fully written before the media store insert.
            // Closing a FileOutputStream again in finally has no further effect.
            fos.close();

            ImageSaver.insertIntoMediaStore(
                    parent.activity,
                    parent.activity.photoFile,
                    "jpg"
            );

            return true;
        } catch (Exception e) {
            return false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // The lock is released first, whatever the result, so a later save can proceed.
        parent.activity.lock.unlock();
        if (result) {
            parent.activity.findViewById(R.id.progressLayout).setVisibility(View.GONE);
            Toast.makeText(
                    parent.activity.getApplicationContext(),
                    R.string.save_complete_edit,
                    Toast.LENGTH_SHORT
            ).show();
            parent.activity.app.getInterstitialManager().showWhenReady();
            parent.activity.finish();
        } else {
            Toast.makeText(
                    parent.activity.getApplicationContext(),
                    R.string.error_save,
                    Toast.LENGTH_SHORT
            ).show();
        }
    }

}
