/*
 * Tests the screen that confirms a capture. Each test first writes a 320x240 JPEG under DCIM/c and
 * registers it in the media-store provider. It then starts TakeConfirmActivity with the picture's
 * file URI as its data and inside_preview false. The tests check four things: the picture is
 * shown, the use button returns the URI with RESULT_OK, and retake deletes the picture and
 * finishes without a result. Retake is also checked when the media store has no row for the file
 * or returns no cursor at all. Further tests check that a tap fades the controls out and back in,
 * and that the feedback and more-apps menu items start their mail and portal intents.
 */
package soft.kinoko.SilentCamera.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import soft.kinoko.SilentCamera.R;
import soft.kinoko.SilentCamera.testing.Hosts;
import soft.kinoko.SilentCamera.testing.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class TakeConfirmActivityTest {
	/**
	 * Set again for each test by setUp; start() reads photo.
	 */
	File file;
	Uri photo;
	TakeConfirmActivity act;

	@Before
	public void setUp() throws Exception {
		Hosts.mediaStore();
		// Relative to Robolectric's external storage root, so each test writes a new file.
		file = new File(Environment.getExternalStorageDirectory(), "DCIM/c/p.jpg");
		Hosts.picture(file, 320, 240);
		photo = Uri.fromFile(file);
		act = start();
	}

	/** As CameraController.startConfirmActivity starts it for a capture request. */
	private TakeConfirmActivity start() {
		// Passes a file URI rather than the content URI that Hosts.picture returns.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), TakeConfirmActivity.class)
				.setData(photo).putExtra("inside_preview", false);
		return Robolectric.buildActivity(TakeConfirmActivity.class, i).setup().get();
	}

	@Test
	public void showsThePicture() {
		ImageView image = (ImageView) act.findViewById(R.id.photo);
		// The drawable's intrinsic size matches the 320x240 picture written in setUp.
		assertEquals(320, image.getDrawable().getIntrinsicWidth());
		assertEquals(240, image.getDrawable().getIntrinsicHeight());
	}

	@Test
	public void usePhotoReturnsItsUri() {
		act.findViewById(R.id.usePhoto).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
		// The result intent carries the same URI the activity was started with.
		assertEquals(photo, shadowOf(act).getResultIntent().getData());
		assertTrue(act.isFinishing());
	}

	private static int rows(File f) {
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, "_data=?", new String[] {f.getPath()}, null);
		return c.getCount();
	}

	/**
	 * Returns null for every query, to exercise retake when the media-store lookup gives no
	 * cursor.
	 */
	public static class NoCursorProvider extends MediaStoreProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}
	}

	@Test
	public void retakeDeletesThePictureAndFinishesWithoutResult() {
		act.findViewById(R.id.retake).performClick();
		// Retake removes the picture's gallery row, shows a toast, and finishes with
		// RESULT_CANCELED.
		assertEquals(0, rows(file));
		assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
		assertTrue(act.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(act).getResultCode());

		// Registers this provider under the "media" authority in place of the Hosts one, then
		// starts a new activity against it.
		Robolectric.setupContentProvider(NoCursorProvider.class, "media");
		act = start();
		act.findViewById(R.id.retake).performClick();
		// Even without a cursor, retake still deletes the file itself.
		assertFalse(file.exists());
		assertTrue(act.isFinishing());
	}

	@Test
	public void tapFadesTheControlsOutAndIn() {
		View photoView = act.findViewById(R.id.photo);
		for (int visibility : new int[] {View.GONE, View.VISIBLE}) {
			long t = SystemClock.uptimeMillis();
			// A down and an up at the same point, 50 ms apart, form a tap.
			photoView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
			photoView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 100, 0));
			// Advancing the clock one second lets the fade finish before the visibility checks.
			shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
			for (int id : new int[] {R.id.menuButtons, R.id.adView, R.id.directtap}) {
				// The first tap hides the menu buttons, ad view and tap hint (GONE); the second
				// shows them again.
				assertEquals(visibility, act.findViewById(id).getVisibility());
			}
		}
	}

	@Test
	public void feedbackMenuMailsAndOpensThePortal() {
		Menu menu = shadowOf(act).getOptionsMenu();
		// The menu items come from the com.oblelio library's resource ids.
		assertEquals("Feedback", menu.findItem(com.oblelio.R.id.menu_select_feed).getTitle());
		assertEquals("More apps", menu.findItem(com.oblelio.R.id.menu_select_portal).getTitle());
		assertTrue(menu.performIdentifierAction(com.oblelio.R.id.menu_select_feed, 0));
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Feedback", shadowOf(d).getTitle());
		assertEquals("Send your feedback by mail to ?", shadowOf(d).getMessage());
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Lets the dialog button's posted work run, so the mail intent has been started before it
		// is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent mail = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		// Feedback goes out as an ACTION_SENDTO intent with a mailto URI and a fixed subject.
		assertEquals("mailto", mail.getData().getScheme());
		assertEquals("Feedback on SilentCamera", mail.getStringExtra(Intent.EXTRA_SUBJECT));

		assertTrue(menu.performIdentifierAction(com.oblelio.R.id.menu_select_portal, 0));
		Intent portal = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, portal.getAction());
		assertEquals(Uri.parse("http://portal.example/"), portal.getData());
	}

	@Test
	public void retakeDeletesAPictureThatHasNoGalleryRow() {
		// Removes the gallery row first, so retake finds no row to delete.
		RuntimeEnvironment.getApplication().getContentResolver().delete(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[] {file.getPath()});
		act.findViewById(R.id.retake).performClick();
		// The file is still deleted and the same toast is shown.
		assertFalse(file.exists());
		assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
		assertTrue(act.isFinishing());
	}
}
