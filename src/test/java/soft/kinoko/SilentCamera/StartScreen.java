/*
 * Renders the launcher screen to a PNG and writes one text line per visible view that has an id
 * from the app's own resources, giving its name, class, position on screen, size, a disabled mark
 * and any text. list walks the view tree depth first from the decor view.
 */
package soft.kinoko.SilentCamera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

import soft.kinoko.SilentCamera.app.CameraActivity;
import soft.kinoko.SilentCamera.testing.Hosts;

/**
 * Starts the app in its host here (Robolectric): builds the manifest's launcher activity with a
 * back camera registered, takes it to resumed and writes what the screen shows to
 * target/screen.png and target/screen.txt. Run with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartScreen {
	@Test
	public void start() throws IOException {
		// The host is prepared before buildActivity because setup() runs the activity through
		// create, start and resume before it returns.
		Hosts.cameras(false);
		Hosts.mediaStore();
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		CameraActivity activity = Robolectric.buildActivity(CameraActivity.class, launch).setup().get();
		View root = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's size after setup, and draw paints the whole tree into
		// it.
		Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(screen));
		// Try-with-resources closes both files even when writing fails; the target directory must
		// already exist.
		try (FileOutputStream png = new FileOutputStream("target/screen.png");
				PrintWriter text = new PrintWriter("target/screen.txt")) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, png);
			text.println(activity.getClass().getName() + " " + root.getWidth() + "x" + root.getHeight());
			list(root, text);
		}
	}

	private static void list(View v, PrintWriter out) {
		// isShown is false when the view or any ancestor is hidden, so the whole subtree is
		// skipped.
		if (!v.isShown()) {
			return;
		}
		// The top byte of an app resource id is 0x7f; for example, 0x7f0a0012 >>> 24 gives 0x7f.
		// Framework ids and views with no id are not printed, but their children are still
		// visited.
		if (v.getId() != View.NO_ID && v.getResources() != null && (v.getId() >>> 24) == 0x7f) {
			int[] at = new int[2];
			v.getLocationOnScreen(at);
			out.println(v.getResources().getResourceEntryName(v.getId()) + " " + v.getClass().getSimpleName()
					+ " at " + at[0] + "," + at[1] + " " + v.getWidth() + "x" + v.getHeight()
					+ (v.isEnabled() ? "" : " disabled")
					+ (v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : ""));
		}
		// Children are listed in drawing order after their parent.
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				list(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}
}
