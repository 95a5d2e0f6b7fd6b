/*
 * Background task that waits for a newly saved picture and shows its micro thumbnail on the camera
 * screen. doInBackground polls the default saver's directory once per refresh interval and
 * compares the row count with the activity's photo count. onPostExecute puts the result on the
 * preview view with a click listener that opens it.
 */
package soft.kinoko.SilentCamera.app;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.io.File;

import soft.kinoko.SilentCamera.R;
import soft.kinoko.SilentCamera.media.MediaQuery.MediaCursor;
import soft.kinoko.SilentCamera.media.MediaQuery.MediaItem;
import soft.kinoko.SilentCamera.media.MediaQuery.MediaQueryBuilder;
import soft.kinoko.SilentCamera.storage.writer.ImageSaver;
import soft.kinoko.SilentCamera.storage.writer.SaverFactory;
import soft.kinoko.SilentCamera.view.PicturePreviewView;

class LatestPictureLoader extends AsyncTask<Object, String, MediaItem> {

    final CameraActivity activity;
    /**
     * Created in loadLatestPicture; only its directory is read.
     */
    private ImageSaver pictureSource;

    LatestPictureLoader(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    protected MediaItem doInBackground(Object[] params) {
        return loadLatestPicture(params);
    }

    @Override
    protected void onPostExecute(MediaItem latestPicture) {
        showPicture(latestPicture);
    }

    // Polls the save directory until a newer picture shows up or the wait time is used up.
    protected MediaItem loadLatestPicture(Object... params) {
        pictureSource = SaverFactory.createDefault(activity);
        File dir = pictureSource.getDirectory();
        // The counter starts at one interval because each query follows a sleep. Example: interval
        // 500 and countdown 2000 give queries after 500, 1000, 1500 and 2000 ms, and the last one
        // returns whatever it finds.
        long elapsedMillis = activity.refreshIntervalMs;
        while (elapsedMillis <= activity.countdownMillis) {
            try {
                Thread.sleep(activity.refreshIntervalMs);
            } catch (InterruptedException e) {
            }
            MediaCursor cursor = new MediaQueryBuilder(activity.getApplicationContext()).setDirectory(dir)
                    .setSortOrder("date_added", "DESC").query();
            // More rows than the earlier photo count means a new picture has arrived; the
            // descending date_added order sorts the newest first.
            if (cursor.getCount() > activity.photoCount) {
                return cursor.getItem();
            }
            elapsedMillis += activity.refreshIntervalMs;
            if (elapsedMillis > activity.countdownMillis) {
                return cursor.getItem();
            }
        }
        // Reached only when the countdown is shorter than one interval, so the loop body never
        // runs.
        return null;
    }

    protected void showPicture(MediaItem item) {
        PicturePreviewView iv = (PicturePreviewView) activity.findViewById(R.id.picture);
        // A null item clears the preview image, and its listener ignores clicks.
        Bitmap bitmap = item == null ? null : item.loadMicroThumbnail();
        iv.setImageBitmap(bitmap);
        iv.setOnClickListener(new PictureOpenListener(this, item));
    }
}
