/*
 * Checks single-shot capture on the camera screen under Robolectric. Covered are failed camera
 * opens, saving a frame with its media row, write errors, the self-timer, autofocus and tap focus,
 * vibration and shot effects, the gallery thumbnail and the image-capture intent. A shot runs in
 * order: the shutter press, optional autofocus answered by focused(), a short idle, then a preview
 * frame through frame(), which is what writes the file. start() shortens the activity's refresh
 * interval to 20 ms after setup, and the main looper runs only when idle advances it.
 */
package soft.kinoko.SilentCamera.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaStore;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import soft.kinoko.SilentCamera.R;
import soft.kinoko.SilentCamera.camera.CameraController;
import soft.kinoko.SilentCamera.camera.CountdownTimer;
import soft.kinoko.SilentCamera.storage.SettingsPrefs;
import soft.kinoko.SilentCamera.testing.Hosts;
import soft.kinoko.SilentCamera.testing.ShadowYuvImage;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowYuvImage.class)
public class CameraShootTest {
	/** A camera that another app holds. */
	@Implements(Camera.class)
	public static class ShadowBusyCamera extends ShadowCamera {
		/**
		 * Static because shadows are created by the framework, so the test flips this flag to let
		 * an open succeed and then fail again.
		 */
		static boolean busy = true;

		@Implementation
		protected static Camera open(int id) {
			if (busy) {
				throw new RuntimeException("Fail to connect to camera service");
			}
			return ShadowCamera.open(id);
		}
	}

	private final Context app = RuntimeEnvironment.getApplication();
	private ActivityController<CameraActivity> controller;
	private CameraActivity activity;

	@Before
	public void setUp() {
		Hosts.cameras(false);
		Hosts.mediaStore();
	}

	private void start(Intent intent) {
		controller = Robolectric.buildActivity(CameraActivity.class, intent).setup();
		activity = controller.get();
		// Set after setup, so it affects only refreshes scheduled from here on.
		activity.refreshIntervalMs = 20;
	}

	private void start() {
		start(app.getPackageManager().getLaunchIntentForPackage("soft.kinoko.SilentCamera"));
	}

	private void autofocus(boolean on) {
		// Autofocus is on unless this preference is stored false; most shot tests turn it off so a
		// frame alone completes the shot.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("key_autofocus", on).commit();
	}

	private static ShadowCamera camera() {
		return shadowOf(CameraController.getInstance().getCamera());
	}

	private static Camera.Size size() {
		return CameraController.getInstance().getCamera().getParameters().getPreviewSize();
	}

	/**
	 * Delivers one frame at the current preview size; during a shot this is what gets saved.
	 */
	private static void frame() {
		camera().invokePreviewCallback(Hosts.frame(size().width, size().height));
	}

	private static void focused() {
		camera().invokeAutoFocusCallback(true, CameraController.getInstance().getCamera());
	}

	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private void shoot() {
		activity.findViewById(R.id.shooting).performClick();
	}

	private boolean touch() {
		// A touch at (160, 120) on the screen, used for tap-to-focus.
		return activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 160, 120, 0));
	}

	private static File folder() {
		return new File(Environment.getExternalStorageDirectory(), "SilentCameraSoft");
	}

	private static Bitmap decode(File file) throws Exception {
		byte[] d = Files.readAllBytes(file.toPath());
		return BitmapFactory.decodeByteArray(d, 0, d.length);
	}

	private int icon(int id) {
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private Bitmap thumbnail() {
		// The thumbnail is the first child of the picture view; null when no picture was found.
		View image = ((ViewGroup) activity.findViewById(R.id.picture)).getChildAt(0);
		return ((BitmapDrawable) ((ImageView) image).getDrawable()).getBitmap();
	}

	/**
	 * Finds the media row for the file, checks it is a JPEG and returns its content uri.
	 */
	private Uri row(File f) {
		Cursor c = app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] {"_id", "mime_type"}, "_data=?", new String[] {f.getPath()}, null);
		assertTrue(c.moveToFirst());
		assertEquals("image/jpeg", c.getString(1));
		return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, c.getLong(0));
	}

	@Test
	@Config(shadows = {ShadowYuvImage.class, ShadowBusyCamera.class})
	public void cameraOpenFailureShowsDialogThatFinishes() {
		start();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(app.getString(R.string.title_faild_camera_open), shadowOf(dialog).getTitle().toString());
		assertEquals(app.getString(R.string.msg_faild_camera_open), shadowOf(dialog).getMessage().toString());
		// Accepting the failure dialog finishes the activity.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(0);
		assertTrue(activity.isFinishing());

		// The open succeeds first, then fails when the activity restarts, which must show the same
		// dialog and finish.
		ShadowBusyCamera.busy = false;
		start();
		controller.pause().stop();
		ShadowBusyCamera.busy = true;
		controller.restart().resume();
		idle(0);
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(0);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void singleShotSavesTurnedFrameWithMediaRow() throws Exception {
		autofocus(false);
		start();
		// An offset of 90 makes the saved image swap width and height compared with the preview
		// frame.
		CameraController.getInstance().orientationOffset = 90;
		shoot();
		// The shutter stays disabled until the frame is saved, then is re-enabled with the menu
		// bar visible.
		assertFalse(activity.findViewById(R.id.shooting).isEnabled());
		idle(100);
		frame();
		File[] saved = folder().listFiles();
		assertEquals(1, saved.length);
		Bitmap b = decode(saved[0]);
		assertEquals(size().height, b.getWidth());
		assertEquals(size().width, b.getHeight());
		row(saved[0]);
		assertEquals(app.getString(R.string.save_complete), ShadowToast.getTextOfLatestToast());
		assertTrue(activity.findViewById(R.id.shooting).isEnabled());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.menuContainer).getVisibility());
	}

	@Test
	public void unwritableFolderReportsErrorAndReenablesControls() throws Exception {
		// A plain file named blocker sits where a folder is needed, so the save folder blocker/dir
		// cannot be created and the shot reports an error.
		File blocker = new File(Environment.getExternalStorageDirectory(), "blocker");
		assertTrue(blocker.createNewFile());
		SettingsPrefs.setSavePath(app, new File(blocker, "dir").getPath());
		autofocus(false);
		start();
		shoot();
		idle(100);
		frame();
		assertEquals(app.getString(R.string.error_shoot), ShadowToast.getTextOfLatestToast());
		assertTrue(activity.findViewById(R.id.shooting).isEnabled());
	}

	@Test
	public void selfTimerCountsDownBeforeSaving() throws Exception {
		autofocus(false);
		start();
		activity.findViewById(R.id.menuSelfTimer).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((ViewGroup) popup.getContentView().findViewById(R.id.items)).getChildAt(1)
				.findViewById(R.id.subMenuItem).performClick();
		idle(0);
		assertEquals(R.drawable.ic_selftimer_3_small, icon(R.id.modeTimer));
		shoot();
		// Each second the countdown icon shows the seconds left (3, 2, 1), and frames delivered
		// meanwhile save nothing.
		for (int left = 3; left > 0; left--) {
			assertEquals(CountdownTimer.TIMER_ICONS[left], icon(R.id.timerCount));
			frame();
			assertFalse(folder().exists());
			idle(1000);
		}
		// After 3 s plus 100 ms the countdown is over and the next frame is saved.
		idle(100);
		frame();
		assertEquals(1, folder().listFiles().length);
	}

	@Test
	public void pauseCancelsSelfTimer() {
		autofocus(false);
		start();
		activity.selfTimerController.setTimerSeconds(5);
		shoot();
		// Pausing during a 5-second countdown cancels it, so even after 6 s the frame saves
		// nothing.
		controller.pause();
		idle(6000);
		frame();
		assertFalse(folder().exists());
	}

	@Test
	public void autofocusRunsBeforeFrameAndTapFocusHoldsZoom() throws Exception {
		start();
		shoot();
		assertTrue(camera().hasRequestedAutoFocus());
		View zoom = activity.findViewById(R.id.zoomSeekBar);
		// Autofocus is on by default. A touch during the shot's focus is consumed but leaves zoom
		// enabled, and frames before focus completes are not saved.
		assertTrue(touch());
		assertTrue(zoom.isEnabled());
		frame();
		assertFalse(folder().exists());
		focused();
		idle(500);
		frame();
		assertEquals(1, folder().listFiles().length);

		// A touch while idle starts tap focus: zoom is disabled until the focus callback, after
		// which the controller is no longer busy.
		touch();
		assertFalse(zoom.isEnabled());
		assertTrue(camera().hasRequestedAutoFocus());
		focused();
		assertTrue(zoom.isEnabled());
		assertFalse(CameraController.getInstance().isBusy());
	}

	@Test
	public void shotVibratesAndShowsFocusRing() throws Exception {
		SettingsPrefs.setShootVib(app, true);
		start();
		View ring = activity.findViewById(R.id.focusEffect);
		shoot();
		// The focus ring shows on the press and stays through focus and 150 ms, when the vibration
		// of 100 ms has started; it hides once the frame is saved.
		assertEquals(View.VISIBLE, ring.getVisibility());
		focused();
		idle(150);
		assertEquals(100, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		assertEquals(View.VISIBLE, ring.getVisibility());
		idle(350);
		frame();
		assertEquals(View.GONE, ring.getVisibility());
	}

	@Test
	public void focusAnimationZeroFlashesShootEffect() {
		// With the preview size stored ahead of start, focus completion flashes the shot effect at
		// once and shows no focus ring; the flash is gone 150 ms later.
		SettingsPrefs.setOutCameraWidth(app, 320);
		SettingsPrefs.setOutCameraHeight(app, 240);
		start();
		View flash = activity.findViewById(R.id.shootEffect);
		shoot();
		focused();
		assertEquals(View.VISIBLE, flash.getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.focusEffect).getVisibility());
		idle(150);
		assertEquals(View.GONE, flash.getVisibility());
	}

	@Test
	public void thumbnailShowsNewestPictureOfSaveFolderAndOpensIt() throws Exception {
		// The save folder is Pics. c.jpg in the default folder has the largest date but lies
		// outside it; within Pics, a.jpg has date 1, so b.jpg is the newest there and the
		// thumbnail opens it.
		File dir = new File(Environment.getExternalStorageDirectory(), "Pics");
		SettingsPrefs.setSavePath(app, dir.getPath());
		ContentValues added = new ContentValues();
		added.put("date_added", 4000000000L);
		app.getContentResolver().update(Hosts.picture(new File(folder(), "c.jpg"), 64, 48), added, null, null);
		added.put("date_added", 1);
		app.getContentResolver().update(Hosts.picture(new File(dir, "a.jpg"), 64, 48), added, null, null);
		Uri old = Hosts.picture(new File(dir, "b.jpg"), 64, 48);
		ShadowMediaStore.setStubBitmapForThumbnails(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
		autofocus(false);
		start();
		assertNotNull(thumbnail());
		activity.findViewById(R.id.picture).performClick();
		Intent open = shadowOf(activity).getNextStartedActivity();
		assertEquals(PictureActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(old, open.getData());

		// b.jpg is dated back to 1 so the new shot becomes the newest picture in the folder.
		app.getContentResolver().update(old, added, null, null);
		shoot();
		idle(100);
		frame();
		// a.jpg and b.jpg have 5-character names, so the only longer name is the new shot.
		Uri shot = row(dir.listFiles((d, n) -> n.length() > 5)[0]);
		BooleanSupplier opensShot = () -> {
			activity.findViewById(R.id.picture).performClick();
			Intent i = shadowOf(activity).getNextStartedActivity();
			return i != null && shot.equals(i.getData());
		};
		// The thumbnail refresh may finish off the main looper, so this sleeps in real time
		// between idles, up to 3000 times 10 ms, until clicking opens the shot.
		for (int i = 0; i < 3000 && !opensShot.getAsBoolean(); i++) {
			Thread.sleep(10);
			idle(0);
		}
		assertTrue(opensShot.getAsBoolean());
	}

	@Test
	public void emptyFolderLeavesThumbnailBlank() {
		start();
		// With no picture in the save folder, there is no thumbnail and clicking it starts
		// nothing.
		assertNull(thumbnail());
		activity.findViewById(R.id.picture).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void captureIntentWritesExtraOutputAndReturnsConfirmedUri() throws Exception {
		Uri out = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "out.jpg"));
		Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, out)
				.setPackage(app.getPackageName());
		// The capture action with this package resolves to CameraActivity.
		assertEquals(CameraActivity.class.getName(),
				app.getPackageManager().resolveActivity(capture, 0).activityInfo.name);
		autofocus(false);
		start(capture);
		// A capture request hides the gallery and serial-shooting controls.
		for (int id : new int[] {R.id.goToGallery, R.id.serialShooting, R.id.menuSerialShoot}) {
			assertEquals(View.GONE, activity.findViewById(id).getVisibility());
		}
		shoot();
		idle(100);
		frame();
		// The frame is written to the EXTRA_OUTPUT path at preview size, not into the save folder,
		// and the preview stops.
		Bitmap b = decode(new File(out.getPath()));
		assertEquals(size().width, b.getWidth());
		assertEquals(size().height, b.getHeight());
		assertFalse(folder().exists());
		assertFalse(camera().isPreviewing());
		// The written uri is handed to TakeConfirmActivity with request code 2. An OK result there
		// becomes this activity's OK result with the same uri, and it finishes.
		ShadowActivity.IntentForResult confirm = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(TakeConfirmActivity.class.getName(), confirm.intent.getComponent().getClassName());
		assertEquals(2, confirm.requestCode);
		assertEquals(out, confirm.intent.getData());
		shadowOf(activity).receiveResult(confirm.intent, Activity.RESULT_OK, new Intent().setData(out));
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals(out, shadowOf(activity).getResultIntent().getData());
		assertTrue(activity.isFinishing());
	}
}
