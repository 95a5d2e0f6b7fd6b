/*
 * Covers serial shooting end to end under Robolectric, with YuvImage shadowed and cameras and
 * media rows prepared through Hosts. CameraActivity takes frames from the shadow camera, saves
 * them into the SilentCameraSoftSerial folder and starts SerialShootConfirmActivity with their
 * file Uris in the "picture" extra. The review screen and GenerateNormalGifActivity are then
 * started directly on pictures made by Hosts, and the tests drive checking, previewing, saving and
 * leaving. Saving completes off the main thread, so the waits use idle, polling until the activity
 * finishes or a toast appears; assertGif reads the written GIF's bytes to check size, delay and
 * looping.
 */
package soft.kinoko.SilentCamera.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import soft.kinoko.SilentCamera.R;
import soft.kinoko.SilentCamera.camera.CameraController;
import soft.kinoko.SilentCamera.storage.SettingsPrefs;
import soft.kinoko.SilentCamera.testing.Hosts;
import soft.kinoko.SilentCamera.testing.ShadowYuvImage;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowYuvImage.class)
public class SerialShootTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Gallery folder the review screen copies into; review sets it as the save path.
	 */
	private final File saveDir = new File(Environment.getExternalStorageDirectory(), "SilentCameraSoft");

	@Before
	public void setUp() {
		Hosts.cameras(false);
		Hosts.mediaStore();
	}

	@Test
	public void serialShootSavesEveryQualityFrameAndOpensReviewAtSerialNumber() throws Exception {
		// Serial mode with no limit, speed 100 and serial number 2; the review that opens must
		// list exactly 2 pictures.
		SettingsPrefs.setBurstSerialShoot(app, false);
		SettingsPrefs.setSerialSpeed(app, 100);
		SettingsPrefs.setSerialLimit(app, false);
		SettingsPrefs.setSerialNumber(app, 2);
		CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
		// A 3 s self-timer is set; the last check, after 3 s of looper time, expects it to have
		// left no autofocus request.
		activity.selfTimerController.setTimerSeconds(3);
		activity.findViewById(R.id.shooting).performClick();
		View button = activity.findViewById(R.id.serialShooting);
		button.performClick();
		Camera camera = CameraController.getInstance().getCamera();
		Camera.Size size = camera.getParameters().getPreviewSize();
		byte[] frame = Hosts.frame(size.width, size.height);
		// 21 preview frames 33 ms apart, about 700 ms; the button stays selected for each of them
		// and is cleared after the last.
		for (int i = 1; i <= 21; i++) {
			assertTrue(button.isSelected());
			shadowOf(camera).invokePreviewCallback(frame);
			idle(33);
		}
		assertFalse(button.isSelected());
		Intent next = null;
		// Up to 3000 rounds of 10 ms for the saving work to finish and start the review screen.
		for (int i = 0; i < 3000 && next == null; i++) {
			idle(10);
			next = shadowOf(activity).getNextStartedActivity();
		}
		assertEquals(SerialShootConfirmActivity.class.getName(), next.getComponent().getClassName());
		ArrayList<Uri> pictures = next.getParcelableArrayListExtra("picture");
		assertEquals(2, pictures.size());
		for (Uri uri : pictures) {
			assertEquals(serialDir(), new File(uri.getPath()).getParentFile());
			// Each saved picture keeps the preview's width.
			assertEquals(size.width, BitmapFactory.decodeFile(uri.getPath()).getWidth());
		}
		// A .nomedia file keeps the serial folder out of Android's media scan.
		assertTrue(new File(serialDir(), ".nomedia").exists());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertFalse(shadowOf(camera).hasRequestedAutoFocus());
	}

	/** Runs the main looper for millis of its time while workers get as much real time. */
	static void idle(long millis) throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		Thread.sleep(millis);
	}

	private static File serialDir() {
		return new File(Environment.getExternalStorageDirectory(), "SilentCameraSoftSerial");
	}

	/**
	 * Creates n pictures 0.jpg, 1.jpg and so on in the serial folder, 48 high and 64 + 16 × i wide
	 * (64, 80, 96), so a shown width tells which one is displayed.
	 */
	private SerialShootConfirmActivity review(int n) throws Exception {
		saveDir.mkdirs();
		SettingsPrefs.setSavePath(app, saveDir.toString());
		ArrayList<Uri> list = new ArrayList<Uri>();
		for (int i = 0; i < n; i++) {
			File f = new File(serialDir(), i + ".jpg");
			Hosts.picture(f, 64 + 16 * i, 48);
			list.add(Uri.fromFile(f));
		}
		// File Uris, the same kind the first test reads back through getPath.
		Intent intent = new Intent(app, SerialShootConfirmActivity.class).putParcelableArrayListExtra("picture", list);
		SerialShootConfirmActivity a = Robolectric.buildActivity(SerialShootConfirmActivity.class, intent).setup().get();
		// Idles once more so work the activity posts during start-up runs before the test looks.
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	static void back(Activity a) {
		// Down then up, as a real key press delivers them, then an idle so any dialog it opens is
		// showing.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void answer(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static int shownWidth(SerialShootConfirmActivity a) {
		return ((BitmapDrawable) a.photo.getDrawable()).getBitmap().getWidth();
	}

	@Test
	public void reviewShowsPicturesCountsChecksAndTogglesMenus() throws Exception {
		SerialShootConfirmActivity a = review(3);
		// The text reads checked / total, and every picture starts checked.
		assertEquals("3 / 3", a.progressText.getText().toString());
		assertEquals(64, shownWidth(a));
		CheckBox check = a.gallery.getChildAt(0).findViewById(R.id.check);
		assertTrue(check.isChecked());
		check.performClick();
		assertEquals("2 / 3", a.progressText.getText().toString());
		// Clicking item 2 shows picture 2, which is 64 + 16 × 2 = 96 wide.
		a.gallery.performItemClick(a.gallery.getChildAt(2), 2, 2);
		assertEquals(96, shownWidth(a));
		CheckBox all = a.findViewById(R.id.allCheck);
		// From a partial selection, the all box clears every check on its first click and sets
		// them all on the second.
		all.performClick();
		assertEquals("0 / 3", a.progressText.getText().toString());
		all.performClick();
		assertEquals("3 / 3", a.progressText.getText().toString());
		for (int visibility : new int[] {View.GONE, View.VISIBLE}) {
			// A tap at one point; a second of looper time lets it be handled, and each tap flips
			// the menus, gallery and cancel button together.
			long t = SystemClock.uptimeMillis();
			a.photo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
			a.photo.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			assertEquals(visibility, a.findViewById(R.id.menuButtons).getVisibility());
			assertEquals(visibility, a.gallery.getVisibility());
			assertEquals(visibility, a.cancelButton.getVisibility());
		}
	}

	@Test
	public void saveCopiesCheckedPicturesIntoGalleryAndClearsSerialFolder() throws Exception {
		SerialShootConfirmActivity a = review(3);
		CheckBox all = a.findViewById(R.id.allCheck);
		all.performClick();
		a.findViewById(R.id.usePhoto).performClick();
		// With nothing checked, saving stops at an error dialog instead of a confirmation.
		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.error_no_select), shadowOf(error).getTitle().toString());
		answer(error, AlertDialog.BUTTON_POSITIVE);
		// Re-checks everything; unchecking item 1 then leaves pictures 0 and 2, 64 and 96 wide, to
		// be saved.
		all.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		((CheckBox) a.gallery.getChildAt(1).findViewById(R.id.check)).performClick();
		a.findViewById(R.id.usePhoto).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.confirm_save), shadowOf(confirm).getMessage().toString());
		answer(confirm, AlertDialog.BUTTON_POSITIVE);
		for (int i = 0; i < 3000 && !a.isFinishing(); i++) {
			idle(10);
		}
		assertTrue(a.isFinishing());
		assertEquals("2 / 2", a.progressText.getText().toString());
		assertEquals(app.getString(R.string.save_complete), ShadowToast.getTextOfLatestToast());
		// A completed save removes the serial folder.
		assertFalse(serialDir().exists());
		// Rows under the save folder sorted by _id; their widths must come out 64 then 96.
		Cursor c = app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {"_data", "mime_type"},
				"_data like ?", new String[] {saveDir + "/%"}, "_id");
		assertEquals(2, c.getCount());
		int[] widths = new int[2];
		for (int i = 0; c.moveToNext(); i++) {
			assertEquals("image/jpeg", c.getString(1));
			widths[i] = BitmapFactory.decodeFile(c.getString(0)).getWidth();
		}
		c.close();
		assertEquals("[64, 96]", Arrays.toString(widths));
	}

	@Test
	public void leaveAsksFirstThenDeletesSerialFolder() throws Exception {
		SerialShootConfirmActivity a = review(2);
		back(a);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.dialog_serial_finish), shadowOf(dialog).getMessage().toString());
		// Declining the dialog keeps both the activity and the serial folder.
		answer(dialog, AlertDialog.BUTTON_NEGATIVE);
		assertFalse(a.isFinishing());
		assertTrue(serialDir().exists());
		// The cancel button asks the same way, and accepting finishes and deletes the folder.
		a.findViewById(R.id.btnCancel).performClick();
		answer(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		assertTrue(a.isFinishing());
		assertFalse(serialDir().exists());
	}

	/** The one image/gif row: its file is a looping GIF89a of w x h whose first frame shows for delay cs; returns the row id. */
	static long assertGif(int w, int h, int delay) throws Exception {
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] {"_id", "_data"}, "mime_type = ?", new String[] {"image/gif"}, null);
		// Exactly one image/gif row must exist.
		assertEquals(1, c.getCount());
		c.moveToFirst();
		long id = c.getLong(0);
		byte[] d = Files.readAllBytes(new File(c.getString(1)).toPath());
		c.close();
		assertEquals("GIF89a", new String(d, 0, 6, "US-ASCII"));
		// Logical screen width and height are little-endian 16-bit values at bytes 6 to 9; a width
		// of 80 is stored as 0x50 then 0x00.
		assertEquals(w, (d[6] & 0xff) | (d[7] & 0xff) << 8);
		assertEquals(h, (d[8] & 0xff) | (d[9] & 0xff) << 8);
		int g = 10;
		// Scans from byte 10 for the first graphic control extension, introduced by 0x21 0xF9.
		while (!(d[g] == 0x21 && (d[g + 1] & 0xff) == 0xf9)) {
			g++;
		}
		// Its delay, in hundredths of a second, is the little-endian pair four and five bytes in;
		// a delay of 1 means 10 ms.
		assertEquals(delay, (d[g + 4] & 0xff) | (d[g + 5] & 0xff) << 8);
		// The NETSCAPE2.0 application extension with sub-block 3, 1 and loop count 0 makes the GIF
		// repeat without end.
		assertTrue(new String(d, "ISO-8859-1").contains("NETSCAPE2.0\3\1\0\0"));
		return id;
	}

	/**
	 * Waits, up to 3000 rounds of 10 ms, until the view holds an AnimationDrawable whose first
	 * frame lasts delayMs, so a preview left over from an earlier setting is not taken for the new
	 * one; then checks its frame count and that it is running.
	 */
	static AnimationDrawable preview(ImageView view, int frames, int delayMs) throws Exception {
		for (int i = 0; i < 3000 && !(view.getDrawable() instanceof AnimationDrawable
				&& ((AnimationDrawable) view.getDrawable()).getDuration(0) == delayMs); i++) {
			idle(10);
		}
		AnimationDrawable a = (AnimationDrawable) view.getDrawable();
		assertEquals(delayMs, a.getDuration(0));
		assertEquals(frames, a.getNumberOfFrames());
		assertTrue(a.isRunning());
		return a;
	}

	@Test
	public void gifButtonOpensNormalGifScreenThatPreviewsAndSavesCheckedPictures() throws Exception {
		SerialShootConfirmActivity review = review(3);
		review.findViewById(R.id.btnGif).performClick();
		GenerateNormalGifActivity a = Robolectric.buildActivity(GenerateNormalGifActivity.class,
				shadowOf(review).getNextStartedActivity()).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// The counter reads checked / maximum of 50, cyan while the selection is valid.
		assertEquals("3 / 50", a.progressText.getText().toString());
		assertEquals(Color.CYAN, a.progressText.getCurrentTextColor());
		a.findViewById(R.id.btnPlay).performClick();
		preview(a.photoView, 3, 100);
		CheckBox first = a.gallery.getChildAt(0).findViewById(R.id.check);
		first.performClick();
		assertEquals("2 / 50", a.progressText.getText().toString());
		// Progress 50 gives 250 ms frames, and with one picture unchecked the preview has 2
		// frames.
		a.timeSeekBar.setProgress(50);
		preview(a.photoView, 2, 250);
		CheckBox all = a.findViewById(R.id.allCheck);
		all.performClick();
		// With nothing checked the counter turns red, and saving shows the none-or-too-many error
		// formatted with 50.
		assertEquals(Color.RED, a.progressText.getCurrentTextColor());
		// The GIF saved below is made at progress 0, whose first-frame delay is 1 hundredth of a
		// second.
		a.timeSeekBar.setProgress(0);
		a.findViewById(R.id.btnSave).performClick();
		AlertDialog limit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.error_no_select_or_max, 50), shadowOf(limit).getMessage().toString());
		answer(limit, AlertDialog.BUTTON_POSITIVE);
		// Re-checks all, then unchecking item 0 leaves pictures 1 and 2; the GIF's 80 x 48 size
		// matches picture 1, the first one kept.
		all.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		((CheckBox) a.gallery.getChildAt(0).findViewById(R.id.check)).performClick();
		assertEquals("2 / 50", a.progressText.getText().toString());
		a.findViewById(R.id.btnSave).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.confirm_save_gif), shadowOf(confirm).getMessage().toString());
		answer(confirm, AlertDialog.BUTTON_POSITIVE);
		for (int i = 0; i < 3000 && !a.isFinishing(); i++) {
			idle(10);
		}
		assertEquals(app.getString(R.string.save_complete_gif), ShadowToast.getTextOfLatestToast());
		assertEquals("1 / 2", a.progressText.getText().toString());
		assertGif(80, 48, 1);
	}

	@Test
	public void reviewOfNoPicturesToastsErrorAndCloses() {
		// An empty list cannot be reviewed: the activity finishes during create with the shooting
		// error.
		Intent intent = new Intent(app, SerialShootConfirmActivity.class).putParcelableArrayListExtra("picture", new ArrayList<Uri>());
		ActivityController<SerialShootConfirmActivity> c = Robolectric.buildActivity(SerialShootConfirmActivity.class, intent).create();
		assertTrue(c.get().isFinishing());
		assertEquals(app.getString(R.string.error_shoot), ShadowToast.getTextOfLatestToast());
		c.destroy();
	}

	@Test
	public void normalGifScreenChecksAtMostTheFrameLimit() throws Exception {
		File f = new File(serialDir(), "0.jpg");
		Hosts.picture(f, 64, 48);
		// Passing the limit plus two Uris shows the screen checks no more than the limit.
		int limit = CameraController.getSerialFrameLimit();
		Intent intent = new Intent(app, GenerateNormalGifActivity.class).putParcelableArrayListExtra("picture",
				new ArrayList<Uri>(Collections.nCopies(limit + 2, Uri.fromFile(f))));
		GenerateNormalGifActivity a = Robolectric.buildActivity(GenerateNormalGifActivity.class, intent).setup().get();
		assertEquals(limit + " / " + limit, a.progressText.getText().toString());
		assertEquals(Color.CYAN, a.progressText.getCurrentTextColor());
	}

	@Test
	public void normalGifScreenKeepsTheChosenPictureWhenRecreated() throws Exception {
		ArrayList<Uri> list = new ArrayList<Uri>();
		for (int i = 0; i < 3; i++) {
			File f = new File(serialDir(), i + ".jpg");
			Hosts.picture(f, 64 + 16 * i, 48);
			list.add(Uri.fromFile(f));
		}
		ActivityController<GenerateNormalGifActivity> c = Robolectric.buildActivity(GenerateNormalGifActivity.class,
				new Intent(app, GenerateNormalGifActivity.class).putParcelableArrayListExtra("picture", list)).setup();
		GenerateNormalGifActivity a = c.get();
		// Selecting and clicking item 2 shows the 96-wide picture; after recreate both the shown
		// picture and the selection must survive.
		a.gallery.setSelection(2);
		a.gallery.performItemClick(a.gallery.getChildAt(2), 2, 2);
		shadowOf(Looper.getMainLooper()).idle();
		a = c.recreate().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(96, ((BitmapDrawable) a.photoView.getDrawable()).getBitmap().getWidth());
		assertEquals(2, a.gallery.getSelectedItemPosition());
	}

	@Test
	public void saveIntoAMissingFolderShowsTheErrorAndKeepsTheReview() throws Exception {
		SerialShootConfirmActivity a = review(2);
		// Points saving at a folder that is never created, so the copy fails after confirmation.
		SettingsPrefs.setSavePath(app, new File(saveDir, "gone").getPath());
		a.findViewById(R.id.usePhoto).performClick();
		answer(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		// Waits, up to 3000 rounds of 10 ms, until any toast has been shown.
		for (int i = 0; i < 3000 && ShadowToast.getTextOfLatestToast() == null; i++) {
			idle(10);
		}
		assertEquals(app.getString(R.string.error_save), ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		// On failure the review stays open and the serial pictures are kept.
		assertTrue(serialDir().exists());
	}
}
