package soft.kinoko.SilentCamera.storage;

import android.app.Activity;
import android.graphics.Point;

/**
 * Size of the activity's display in pixels.
 */
public class DisplayUtil {

  /**
   * Display.getSize leaves out system decoration such as the navigation bar.
   */
  public static Point getDisplaySize(Activity activity) {
    Point size = new Point();
    activity.getWindowManager().getDefaultDisplay().getSize(size);
    return size;
  }
}
