/*
 * Base for savers that turn image bytes into a stored file or URI. Subclasses supply write, the
 * target directory and a saver type number; recordSaveType stores that number as save_type through
 * SettingsPrefs, and insertIntoMediaStore adds a gallery row for a file already written.
 */
package soft.kinoko.SilentCamera.storage.writer;

import android.app.Activity;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;

import soft.kinoko.SilentCamera.storage.SettingsPrefs;

public abstract class ImageSaver {
  protected Activity activity;

  public ImageSaver(Activity activity) {
    this.activity = activity;
  }

  public void recordSaveType() {
    // commit writes synchronously, unlike the apply used by the static setters in SettingsPrefs.
    SettingsPrefs settings = new SettingsPrefs();
    settings.newSaveTypeEditor(activity)
        .setSaveType(this.getSaverType())
        .build()
        .commit();
  }

  public void registerMedia(File file, String extension) {
    ImageSaver.insertIntoMediaStore(activity, file, extension);
  }

  abstract public Uri write(byte[] data, String extension) throws IOException;
  abstract public int getSaverType();
  abstract public File getDirectory();

  public static void insertIntoMediaStore(Activity activity, File file, String extension) {
    // A missing file adds no row and reports nothing to the caller.
    if(file.exists()) {
      // Maps jpg to the MIME subtype jpeg, so jpg gives image/jpeg while png passes through as
      // image/png; a null extension throws NullPointerException here.
      final String ex = extension.equals("jpg") ? "jpeg" : extension;
      final ContentValues v = new ContentValues(7);
      v.put(MediaStore.MediaColumns.TITLE, file.getName());
      v.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
      v.put(MediaStore.MediaColumns.DATE_TAKEN, System.currentTimeMillis());
      v.put(MediaStore.MediaColumns.MIME_TYPE, "image/" + ex);
      v.put(MediaStore.Images.ImageColumns.ORIENTATION, 0);
      v.put(MediaStore.MediaColumns.DATA, file.getPath());
      v.put(MediaStore.MediaColumns.SIZE, file.length());
      activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
    }
  }

}
