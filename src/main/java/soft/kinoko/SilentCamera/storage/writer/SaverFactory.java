/*
 * Builds ImageSaver instances; each factory method ignores its saveType argument, and
 * createDefault reads the stored save type but always returns a FolderSaver.
 */
package soft.kinoko.SilentCamera.storage.writer;

import android.app.Activity;

import soft.kinoko.SilentCamera.storage.SettingsPrefs;

public class SaverFactory {
  public static ImageSaver createDefault(Activity activity) {
    int saveType = SettingsPrefs.getSaveType(activity);
    return createFolderSaver(activity, saveType);
  }

  public static ImageSaver createFolderSaver(Activity activity, int saveType) {
    return new FolderSaver(activity);
  }

  public static ImageSaver createNoMediaSaver(Activity activity, int saveType) {
    return new NoMediaSaver(activity);
  }
}
