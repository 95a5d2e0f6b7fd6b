package soft.kinoko.SilentCamera.storage;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

/**
 * Helpers that keep image files and their gallery (MediaStore) rows in step.
 */
public class FileUtils {

  /**
   * Removes the gallery row whose DATA column equals the file's path, and deletes by content URI.
   * A file with no row, or one whose query or delete throws, is deleted directly; onSuccess is
   * skipped when that direct delete fails. A missing file still reports success. onComplete always
   * runs, after onSuccess.
   */
  public static void deleteFile(Activity activity, File file, Callback cb) {
    try {
      // ギャラリーDBに登録されていれば削除する
      if (file.exists()) {
        String selection = MediaStore.Images.ImageColumns.DATA + " = ?";
        String[] selectionArgs = new String[]{file.getPath()};
        String[] projection = new String[]{MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA};
        Cursor c = activity.managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);
        // Only the first matching row is removed when several rows share the path.
        if (c.getCount() != 0) {
          c.moveToFirst();
          int idColIndex = c.getColumnIndex(MediaStore.Images.ImageColumns._ID);
          long id = c.getLong(idColIndex);
          Uri uri = ContentUris.appendId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon(), id).build();
          activity.getContentResolver().delete(uri, null, null);
        } else if (!file.delete()) {
          return;
        }
      }
      if (cb != null) cb.onSuccess();
    } catch (Exception e) {
      try {
        if (file.delete() && cb != null) cb.onSuccess();
      } catch (Exception e2) {
      }
    } finally {
      if (cb != null) cb.onComplete();
    }
  }

  /**
   * The URI's path is used as a file path, so the URI's scheme is ignored.
   */
  public static void deleteUri(Activity activity, Uri uri, Callback cb) {
    final String path = uri.getPath();
    deleteFile(activity, new File(path), cb);
  }

  public static void saveToGallery(Activity activity, Uri uri) throws IOException {
    final String path = uri.getPath();
    // An empty save path takes the DCIM/Camera branch. Example: a copy made at time 1700000000000
    // is named 1700000000000.jpg.
    final String dest =
        (!"".equals(SettingsPrefs.getSavePath(activity)) ? SettingsPrefs.getSavePath(activity) :
            new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera").toString()) +
            "/" + System.currentTimeMillis() + ".jpg";
    File f = new File(dest);
    try {
      copyFile(new File(path), f);
      // Skips the gallery row when the copy did not produce a file. Errors are printed and
      // rethrown to the caller.
      if (f.exists()) {
        ContentValues v = new ContentValues(7);
        v.put(MediaStore.MediaColumns.TITLE, f.getName());
        v.put(MediaStore.MediaColumns.DISPLAY_NAME, f.getName());
        v.put(MediaStore.MediaColumns.DATE_TAKEN, System.currentTimeMillis());
        v.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        v.put(MediaStore.Images.ImageColumns.ORIENTATION, 0);
        v.put(MediaStore.MediaColumns.DATA, f.getPath());
        v.put(MediaStore.MediaColumns.SIZE, f.length());
        activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
      }
    } catch (Exception e) {
      e.printStackTrace();
      throw e;
    }
  }

  /**
   * Copies the whole source through channels. IO errors are printed and rethrown, though a partial
   * destination can remain. Both channels are closed separately so that a failure closing one
   * still lets the other close.
   */
  public static void copyFile(File srcFile, File destFile) throws IOException {
    FileChannel src = null;
    FileChannel dest = null;

    try {
      src = new FileInputStream(srcFile).getChannel();
      dest = new FileOutputStream(destFile).getChannel();
      src.transferTo(0, src.size(), dest);

    } catch (IOException e) {
      e.printStackTrace();
      throw e;
    } finally {
      if (src != null) {
        try {
          src.close();
        } catch (IOException ignore) {
        }
      }
      if (dest != null) {
        try {
          dest.close();
        } catch (IOException ignore) {
        }
      }
    }
  }

  /**
   * onSuccess may be skipped, but onComplete is always called once by deleteFile.
   */
  public interface Callback {
    void onSuccess();
    void onComplete();
  }

}
