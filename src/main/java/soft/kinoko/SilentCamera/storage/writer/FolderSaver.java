/*
 * Saves image bytes as a timestamped file in the save folder, then adds a gallery row for it and
 * records its saver type. getDirectory picks the stored save path or a default folder under
 * external storage, and write stores that folder as the save path when none is set, so later calls
 * reuse it.
 */
package soft.kinoko.SilentCamera.storage.writer;

import android.app.Activity;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import soft.kinoko.SilentCamera.storage.SettingsPrefs;

public class FolderSaver extends ImageSaver {

  public FolderSaver(Activity activity) {
    super(activity);
  }

  /**
   * Writes data to a timestamped file, registers it, and records type 2. Exceptions are printed
   * and then rethrown. The stream is closed even if write throws.
   */
  @Override
  public Uri write(byte[] data, String extension) throws IOException {
    try {
      File dir = getDirectory();
      if (!dir.exists()) dir.mkdirs();
      // Runs after getDirectory, so on first use the default folder is persisted and later
      // getDirectory calls return it through the stored path.
      if ("".equals(SettingsPrefs.getSavePath(activity))) {
        SettingsPrefs.setSavePath(activity, dir.toString());
      }
      // Example: extension png at time 1700000000000 gives 1700000000000.png inside dir.
      File pictureFile = new File(dir.getAbsolutePath() + "/" + System.currentTimeMillis() + "." + extension);
      FileOutputStream fos = new FileOutputStream(pictureFile);
      try {
        fos.write(data);
        fos.flush();
      } finally {
        fos.close();
      }
      // Runs only after the stream is closed, so the SIZE column gets the full written length.
      insertIntoMediaStore(activity, pictureFile, extension);
      recordSaveType();
      return Uri.fromFile(pictureFile);
    } catch (Exception e) {
      e.printStackTrace();
      throw e;
    }
  }

  @Override
  public int getSaverType() {
    return 2;
  }

  private static File defaultDirectory() {
    String filepath = Environment.getExternalStorageDirectory().toString() + "/SilentCameraSoft/";
    return new File(filepath);
  }

  @Override
  public File getDirectory() {
    return !"".equals(SettingsPrefs.getSavePath(activity)) ?
        new File(SettingsPrefs.getSavePath(activity)) :
        defaultDirectory();
  }

}
