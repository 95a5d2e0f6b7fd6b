/*
 * Reads and writes camera settings as typed values in one private preferences file named
 * silentcamera, with a fixed key and default per setting. Each setter opens an editor, puts one
 * value and applies it, so the getters see the new value at once while the disk write happens in
 * the background. Save type is the exception: it is written through the inner SaveTypeEditor,
 * which needs a SettingsPrefs instance and leaves committing to its caller. Each getter returns
 * its default while its key has never been written.
 */
package soft.kinoko.SilentCamera.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

public class SettingsPrefs {

  /**
   * Every accessor goes through this, so all settings share one file name; a different name here
   * would make every stored value read back as its default.
   */
  public static SharedPreferences getPrefs(Context context) {
    return context.getSharedPreferences("silentcamera", Context.MODE_PRIVATE);
  }

  public static int getVolumeKey(Context context) {
    SharedPreferences prefs = getPrefs(context);
    // The key is spelled voluekey both here and in setVolumeKey; changing it in only one of them
    // makes reads fall back to the default 1.
    return prefs.getInt("voluekey", 1);
  }

  public static int getSaveType(Context context) {
    SharedPreferences prefs = getPrefs(context);
    // -1 comes back until a SaveTypeEditor's editor has been committed; -1 is also what the editor
    // writes when setSaveType is skipped.
    return prefs.getInt("save_type", -1);
  }

  public static int getSerialNumber(Context context) {
    SharedPreferences prefs = getPrefs(context);
    return prefs.getInt("serial_number", 50);
  }

  public static boolean isShootVib(Context context) {
    SharedPreferences prefs = getPrefs(context);
    return prefs.getBoolean("shootvib", false);
  }

  public static int getSerialSpeed(Context context) {
    SharedPreferences prefs = getPrefs(context);
    return prefs.getInt("serial_speed", 90);
  }

  public static void setSerialNumber(Context context, int num) {
    SharedPreferences prefs = getPrefs(context);
    SharedPreferences.Editor editor = prefs.edit();
    editor.putInt("serial_number", num);
    // apply updates the in-memory values before returning and writes to disk asynchronously, so a
    // following getSerialNumber already sees num.
    editor.apply();
  }

  public static void setSerialSpeed(Context context, int speed) {
    SharedPreferences prefs = getPrefs(context);
    SharedPreferences.Editor editor = prefs.edit();
    editor.putInt("serial_speed", speed);
    editor.apply();
  }

  /**
   * The primitive from getBoolean is boxed, so this never returns null; the default is true.
   */
  public static Boolean getSerialLimit(Context context) {
    SharedPreferences prefs = getPrefs(context);
    return prefs.getBoolean("serial_limit", true);
  }

  public static void setSerialLimit(Context context, boolean limit) {
    SharedPreferences prefs = getPrefs(context);
    SharedPreferences.Editor editor = prefs.edit();
    editor.putBoolean("serial_limit", limit);
    editor.apply();
  }

  public static String getSavePath(Context context) {
    SharedPreferences prefs = getPrefs(context);
    // The empty default marks "no path chosen". Callers test it with "".equals, so an empty path
    // reloaded from the preferences file counts too.
    return prefs.getString("save_path", "");
  }

  public static boolean isEnableGrid(Context context) {
    SharedPreferences prefs = getPrefs(context);
    return prefs.getBoolean("enable_grid", false);
  }

  public static void setSavePath(Context context, String path) {
    SharedPreferences prefs = getPrefs(context);
    SharedPreferences.Editor editor = prefs.edit();
    editor.putString("save_path", path);
    editor.apply();
  }

  /**
   * Kept apart from save_path; the empty default is returned until setInitializeSavePath runs,
   * after which the stored value is never the empty string.
   */
  public static String getInitializeSavePath(Context context) {
    SharedPreferences prefs = getPrefs(context);
    return prefs.getString("initialize_save_path", "");
  }

  public static void setInitializeSavePath(Context context, String path) {
    // Any empty path, literal or built at runtime, is replaced by the default folder.
    if ("".equals(path)) {
      // Example: with external storage at /storage/emulated/0 the stored path becomes
      // /storage/emulated/0/SilentCameraSoft, with no trailing slash.
      path = Environment.getExternalStorageDirectory().toString() + "/SilentCameraSoft";
    }
    SharedPreferences prefs = getPrefs(context);
    SharedPreferences.Editor editor = prefs.edit();
    editor.putString("initialize_save_path", path);
    editor.apply();
  }

  /**
   * Instance method because SaveTypeEditor is an inner class; ImageSaver.recordSaveType creates a
   * SettingsPrefs only to reach it.
   */
  public SaveTypeEditor newSaveTypeEditor(Context context) {
    return new SaveTypeEditor(context);
  }

  public class SaveTypeEditor {

    private SharedPreferences.Editor editor;
    private int saveType = -1;

    public SaveTypeEditor(Context context) {
      editor = getPrefs(context).edit();
    }

    public SaveTypeEditor setSaveType(int type) {
      saveType = type;
      return this;
    }

    /**
     * Only puts the value: nothing is stored until the caller calls commit or apply on the
     * returned editor.
     */
    public SharedPreferences.Editor build() {
      editor.putInt("save_type", saveType);
      return editor;
    }
  }

  public static boolean isBurstSerialShoot(Context context) {
    SharedPreferences prefs = getPrefs(context);
    return prefs.getBoolean("burst_serial_shoot", true);
  }

  public static int getOutCameraWidth(Context context) {
    SharedPreferences prefs = getPrefs(context);
    return prefs.getInt("out_camera_width", -1);
  }

  public static int getOutCameraHeight(Context context) {
    SharedPreferences prefs = getPrefs(context);
    return prefs.getInt("out_camera_height", -1);
  }

  public static int getFrontCameraWidth(Context context) {
    SharedPreferences prefs = getPrefs(context);
    // The key is spelled front_camera_widht here and in setFrontCameraWidth; both must match or
    // the stored width reads back as -1.
    return prefs.getInt("front_camera_widht", -1);
  }

  public static int getFrontCameraHeight(Context context) {
    SharedPreferences prefs = getPrefs(context);
    return prefs.getInt("front_camera_height", -1);
  }

  public static int getFocusAnimation(Context context) {
    SharedPreferences prefs = getPrefs(context);
    return prefs.getInt("focus_animetion", 0);
  }

  public static void setOutCameraWidth(Context context, int width) {
    SharedPreferences prefs = getPrefs(context);
    SharedPreferences.Editor editor = prefs.edit();
    editor.putInt("out_camera_width", width);
    editor.apply();
  }

  public static void setOutCameraHeight(Context context, int height) {
    SharedPreferences prefs = getPrefs(context);
    SharedPreferences.Editor editor = prefs.edit();
    editor.putInt("out_camera_height", height);
    editor.apply();
  }

  public static void setFrontCameraWidth(Context context, int width) {
    SharedPreferences prefs = getPrefs(context);
    SharedPreferences.Editor editor = prefs.edit();
    editor.putInt("front_camera_widht", width);
    editor.apply();
  }

  public static void setFrontCameraHeight(Context context, int height) {
    SharedPreferences prefs = getPrefs(context);
    SharedPreferences.Editor editor = prefs.edit();
    editor.putInt("front_camera_height", height);
    editor.apply();
  }

  /**
   * vib is unboxed for putBoolean, so null throws NullPointerException before anything is written;
   * setBurstSerialShoot and setEnableGrid behave the same.
   */
  public static void setShootVib(Context context, Boolean vib) {
    SharedPreferences prefs = getPrefs(context);
    SharedPreferences.Editor editor = prefs.edit();
    editor.putBoolean("shootvib", vib);
    editor.apply();
  }

  public static void setBurstSerialShoot(Context context, Boolean burst) {
    SharedPreferences prefs = getPrefs(context);
    SharedPreferences.Editor editor = prefs.edit();
    editor.putBoolean("burst_serial_shoot", burst);
    editor.apply();
  }

  public static void setFocusAnimation(Context context, int animation) {
    SharedPreferences prefs = getPrefs(context);
    SharedPreferences.Editor editor = prefs.edit();
    editor.putInt("focus_animetion", animation);
    editor.apply();
  }

  public static void setEnableGrid(Context context, Boolean enabled) {
    SharedPreferences prefs = getPrefs(context);
    SharedPreferences.Editor editor = prefs.edit();
    editor.putBoolean("enable_grid", enabled);
    editor.apply();
  }

  public static void setVolumeKey(Context context, int key) {
    SharedPreferences prefs = getPrefs(context);
    SharedPreferences.Editor editor = prefs.edit();
    editor.putInt("voluekey", key);
    editor.apply();
  }

}
