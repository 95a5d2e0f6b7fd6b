/*
 * Saves image bytes under the SilentCameraSoftSerial folder of external storage, writing a
 * .nomedia file there before the picture. Unlike FolderSaver, write adds no gallery row and
 * records no save type. getDirectory also fills an empty save path with the SilentCameraSoft
 * folder, which differs from the folder it returns.
 */
package soft.kinoko.SilentCamera.storage.writer;

import android.app.Activity;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import soft.kinoko.SilentCamera.storage.SettingsPrefs;

public class NoMediaSaver extends ImageSaver {

  public NoMediaSaver(Activity activity) {
    super(activity);
  }

  @Override
  public Uri write(byte[] data, String extension) throws IOException {
    try {
      File dir = getDirectory();
      if (!dir.exists()) dir.mkdirs();
      // The .nomedia file gets the same bytes as the picture and is overwritten on every call.
      File nomediaFile = new File(dir.getAbsolutePath() + "/.nomedia");
      FileOutputStream fos = new FileOutputStream(nomediaFile);
      try {
        fos.write(data);
        fos.flush();
      } finally {
        fos.close();
      }
      // The name always ends in .jpg whatever extension is passed; time 1700000000000 gives
      // 1700000000000.jpg.
      File pictureFile = new File(dir.getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg");
      fos = new FileOutputStream(pictureFile);
      try {
        fos.write(data);
        fos.flush();
      } finally {
        fos.close();
      }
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

  @Override
  public File getDirectory() {
    try {
      if ("".equals(SettingsPrefs.getSavePath(activity))) {
        String filepath = Environment.getExternalStorageDirectory().toString() + "/SilentCameraSoft/";
        File dire = new File(filepath);
        if (!dire.exists()) {
          dire.mkdirs();
        }
        SettingsPrefs.setSavePath(activity, dire.toString());
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    String filepath = Environment.getExternalStorageDirectory().toString() + "/SilentCameraSoftSerial/";
    return new File(filepath);
  }

}
