/*
 * Drives the burst-shooting flow end to end under Robolectric. Pressing the serial button collects
 * preview frames, and a second press or the frame limit opens BurstShootConfirmActiviy. That
 * review screen picks, selects, saves or discards frames and leads on to the GIF screen. The tests
 * share `source` and `controller` so that tearDown and later steps can release the burst and
 * destroy the review activity. The review tests build a BurstSource directly and hand it to the
 * application before the activity starts, because the screen reads its frames from there.
 */
package soft.kinoko.SilentCamera.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.After;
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
import java.util.Arrays;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import soft.kinoko.SilentCamera.R;
import soft.kinoko.SilentCamera.burst.BurstSource;
import soft.kinoko.SilentCamera.camera.CameraController;
import soft.kinoko.SilentCamera.serial.FrameData;
import soft.kinoko.SilentCamera.testing.Hosts;
import soft.kinoko.SilentCamera.testing.ShadowYuvImage;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowYuvImage.class)
public class BurstShootTest {
	private final AdcApplication app = (AdcApplication) RuntimeEnvironment.getApplication();
	/**
	 * Burst under test, kept so tearDown can release it even when an assertion fails midway.
	 */
	private BurstSource source;
	/**
	 * Set by loaded(), so a test can destroy the review activity it opened and see what happens on
	 * teardown.
	 */
	private ActivityController<BurstShootConfirmActiviy> controller;

	@Before
	public void setUp() {
		// Fake cameras and media store are installed before each test, since both the capture and
		// the save paths need them.
		Hosts.cameras(false);
		Hosts.mediaStore();
	}

	@After
	public void tearDown() {
		if (source != null) {
			source.release();
		}
	}

	@Test
	public void burstShootQueuesFramesUntilSecondPressThenOpensReview() throws Exception {
		CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
		View button = activity.findViewById(R.id.serialShooting);
		button.performClick();
		Camera camera = CameraController.getInstance().getCamera();
		Camera.Size size = camera.getParameters().getPreviewSize();
		byte[] frame = Hosts.frame(size.width, size.height);
		for (int i = 0; i < 3; i++) {
			shadowOf(camera).invokePreviewCallback(frame);
		}
		SerialShootTest.idle(0);
		// Three callbacks while collecting give the counter text "3", and no review opens until
		// the button is pressed again.
		assertEquals("3", ((TextView) activity.findViewById(R.id.textSerialShootCount)).getText().toString());
		assertNull(shadowOf(activity).getNextStartedActivity());
		button.performClick();
		shadowOf(camera).invokePreviewCallback(frame);
		shadowOf(camera).invokePreviewCallback(frame);
		SerialShootTest.idle(0);
		assertEquals(app.getString(R.string.stop_serial_shoot), ShadowToast.getTextOfLatestToast());
		// The second press ends the burst with a stop toast and starts the review. The review then
		// holds 4 photos: the three earlier frames plus one of the two delivered after the press.
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(BurstShootConfirmActiviy.class.getName(), next.getComponent().getClassName());
		// Taken from the application so tearDown releases the burst the activity built, not one
		// this test made.
		source = app.getSerialShootState();
		BurstShootConfirmActiviy review = loaded(Robolectric.buildActivity(BurstShootConfirmActiviy.class, next));
		assertEquals(4, review.photoLayout.getChildCount());
		// The first review is destroyed before the next burst, so only the limit case below can
		// start the next activity.
		controller.destroy();
		button.performClick();
		// From 1 up to the limit, this delivers limit - 1 frames, which must not yet open the
		// review. The single frame after it reaches the limit and opens the review without a
		// second press.
		for (int i = 1; i < CameraController.getSerialFrameLimit(); i++) {
			shadowOf(camera).invokePreviewCallback(frame);
		}
		SerialShootTest.idle(0);
		assertNull(shadowOf(activity).getNextStartedActivity());
		shadowOf(camera).invokePreviewCallback(frame);
		assertEquals(BurstShootConfirmActiviy.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// Replaced with the second burst so tearDown releases that one too.
		source = app.getSerialShootState();
	}

	/**
	 * Builds the review through the given controller and waits until loading has enabled the save
	 * button. It polls up to 2000 times 10 ms, then idles 200 ms more so thumbnails and the large
	 * photo settle.
	 */
	BurstShootConfirmActiviy loaded(ActivityController<BurstShootConfirmActiviy> controller) throws Exception {
		this.controller = controller;
		BurstShootConfirmActiviy a = controller.setup().get();
		for (int i = 0; i < 2000 && !a.saveButton.isEnabled(); i++) {
			SerialShootTest.idle(10);
		}
		SerialShootTest.idle(200);
		return a;
	}

	/** A burst of n 64x48 frames, taken turned by 90 degrees, frame i brighter than frame i-1. */
	BurstShootConfirmActiviy review(int n) throws Exception {
		// A camera is opened only because Camera.Size is an inner class and needs an instance to
		// construct; it is released once the frames are built.
		Camera camera = Camera.open(0);
		source = new BurstSource(1);
		for (int i = 0; i < n; i++) {
			byte[] data = Hosts.frame(64, 48);
			// Only the first 64*48 bytes are set, to 40 + 80 * i. So frame 0 reads 40, frame 1
			// reads 120 and frame 2 reads 200, which the brightness checks below tell apart with
			// the limits 80 and 160.
			Arrays.fill(data, 0, 64 * 48, (byte) (40 + 80 * i));
			source.add(new FrameData(data).setRotation(90).setSize(camera.new Size(64, 48)).setIndex(i + 1));
		}
		// The burst is finished and placed on the application before the activity starts, since
		// the review reads it from there on creation.
		source.finish();
		camera.release();
		app.setSerialShootState(source);
		return loaded(Robolectric.buildActivity(BurstShootConfirmActiviy.class));
	}

	/**
	 * The large photo as a bitmap, for size and pixel checks.
	 */
	private static Bitmap shown(BurstShootConfirmActiviy a) {
		return ((BitmapDrawable) a.photoView.getDrawable()).getBitmap();
	}

	/**
	 * The checkbox inside thumbnail i of the strip.
	 */
	private static CheckBox check(BurstShootConfirmActiviy a, int i) {
		return a.photoLayout.getChildAt(i).findViewById(R.id.check);
	}

	@Test
	public void reviewShowsUprightPhotosAndChangesSelection() throws Exception {
		BurstShootConfirmActiviy a = review(3);
		assertEquals(3, a.photoLayout.getChildCount());
		assertEquals("3 / 3", a.progressText.getText().toString());
		assertTrue(a.gifButton.isEnabled() && a.selectAllCheck.isEnabled());
		// A 64x48 frame with rotation 90 is shown as 48x64. Pixel (24, 32) is its centre and
		// starts dark, because the first frame (brightness 40) is shown.
		assertEquals(48, shown(a).getWidth());
		assertEquals(64, shown(a).getHeight());
		assertTrue((shown(a).getPixel(24, 32) & 0xff) < 80);
		a.photoLayout.getChildAt(2).performClick();
		// Clicking the third thumbnail loads its photo asynchronously, so this polls until the
		// centre turns bright (frame 2, brightness 200).
		for (int i = 0; i < 2000 && (shown(a).getPixel(24, 32) & 0xff) < 80; i++) {
			SerialShootTest.idle(10);
		}
		assertTrue((shown(a).getPixel(24, 32) & 0xff) > 160);
		assertTrue(a.photoLayout.getChildAt(2).isSelected());
		assertFalse(a.photoLayout.getChildAt(0).isSelected());
		check(a, 1).performClick();
		SerialShootTest.idle(200);
		// The progress text reads "selected / total": unchecking one of three gives "2 / 3", and
		// select-all toggles between none ("0 / 3") and all.
		assertEquals("2 / 3", a.progressText.getText().toString());
		a.selectAllCheck.performClick();
		SerialShootTest.idle(200);
		assertEquals("0 / 3", a.progressText.getText().toString());
		a.selectAllCheck.performClick();
		SerialShootTest.idle(200);
		assertEquals("3 / 3", a.progressText.getText().toString());
		// Tapping the large photo toggles the overlay controls between GONE and VISIBLE.
		a.photoView.performClick();
		assertEquals(View.GONE, a.findViewById(R.id.layoutUIs).getVisibility());
		a.photoView.performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.layoutUIs).getVisibility());
	}

	@Test
	public void saveWritesSelectedPhotosUprightWithRows() throws Exception {
		BurstShootConfirmActiviy a = review(3);
		// Select-all is already on, so this click clears every selection, and saving then shows
		// the no-selection error instead of writing.
		a.selectAllCheck.performClick();
		a.saveButton.performClick();
		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.error_no_select), shadowOf(error).getTitle().toString());
		SerialShootTest.answer(error, AlertDialog.BUTTON_POSITIVE);
		check(a, 0).performClick();
		check(a, 2).performClick();
		a.saveButton.performClick();
		// Saving runs off the main thread, so this polls up to 3000 times 10 ms for the completion
		// toast.
		for (int i = 0; i < 3000 && !app.getString(R.string.save_complete).equals(ShadowToast.getTextOfLatestToast()); i++) {
			SerialShootTest.idle(10);
		}
		assertEquals("2 / 2", a.progressText.getText().toString());
		File dir = new File(Environment.getExternalStorageDirectory(), "SilentCameraSoft");
		// Rows under the save folder are ordered by _id, so the first row is frame 0 (dark) and
		// the second is frame 2 (bright). Both are saved upright at 48x64.
		Cursor c = app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] {"_data", "mime_type"}, "_data like ?", new String[] {dir + "/%"}, "_id");
		assertEquals(2, c.getCount());
		int[] brightness = new int[2];
		for (int i = 0; c.moveToNext(); i++) {
			assertEquals("image/jpeg", c.getString(1));
			Bitmap b = BitmapFactory.decodeFile(c.getString(0));
			assertEquals(48, b.getWidth());
			assertEquals(64, b.getHeight());
			brightness[i] = b.getPixel(24, 32) & 0xff;
		}
		c.close();
		assertEquals(2, dir.list().length);
		assertTrue(brightness[0] < 80 && brightness[1] > 160);
		assertTrue(a.saveButton.isEnabled());
	}

	@Test
	public void leaveAsksThenFinishesAndReleasesTheBurst() throws Exception {
		BurstShootConfirmActiviy a = review(1);
		SerialShootTest.back(a);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.dialog_serial_finish), shadowOf(dialog).getMessage().toString());
		// Declining the leave dialog keeps the activity open; the cancel button asks the same way,
		// and accepting there finishes it.
		SerialShootTest.answer(dialog, AlertDialog.BUTTON_NEGATIVE);
		assertFalse(a.isFinishing());
		a.cancelButton.performClick();
		SerialShootTest.answer(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		assertTrue(a.isFinishing());
		// Destroying the finished review clears the application's burst and empties its drawables.
		controller.destroy();
		assertNull(app.getSerialShootState());
		assertTrue(source.getDrawables().isEmpty());
	}

	@Test
	public void gifButtonOpensBurstGifScreenThatPreviewsAndSavesGifTheViewerPlays() throws Exception {
		BurstShootConfirmActiviy review = review(3);
		review.gifButton.performClick();
		Intent intent = shadowOf(review).getNextStartedActivity();
		GenerateBurstGifActivity a = Robolectric.buildActivity(GenerateBurstGifActivity.class, intent).setup().get();
		// The GIF preview is checked before and after moving the time bar to 10. The second check
		// passes 50 where the first passed 100.
		SerialShootTest.preview(a.previewImage, 3, 100);
		a.timeSeekBar.setProgress(10);
		SerialShootTest.preview(a.previewImage, 3, 50);
		a.findViewById(R.id.save).performClick();
		// Save stays disabled while the GIF is written; the screen finishes when done, so the loop
		// waits for that.
		assertFalse(a.findViewById(R.id.save).isEnabled());
		for (int i = 0; i < 3000 && !a.isFinishing(); i++) {
			SerialShootTest.idle(10);
		}
		assertEquals(app.getString(R.string.save_complete_gif), ShadowToast.getTextOfLatestToast());
		assertEquals("2 / 3", a.progressText.getText().toString());
		// The saved GIF's media id is opened in the viewer, whose first page must decode it at the
		// upright width of 48.
		long id = SerialShootTest.assertGif(48, 64, 5);
		PictureActivity viewer = Robolectric.buildActivity(PictureActivity.class, new Intent(app, PictureActivity.class)
				.setData(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id))).setup().get();
		SerialShootTest.idle(0);
		GifImageView page = (GifImageView) viewer.pager.getChildAt(0);
		assertEquals(48, ((GifDrawable) page.getDrawable()).getBitmap().getWidth());
		// A fresh GIF screen from the same intent checks the camera button. It returns to
		// CameraActivity with only FLAG_ACTIVITY_CLEAR_TOP and finishes itself.
		a = Robolectric.buildActivity(GenerateBurstGifActivity.class, intent).setup().get();
		a.findViewById(R.id.camera).performClick();
		Intent camera = shadowOf(a).getNextStartedActivity();
		assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, camera.getFlags());
		assertTrue(a.isFinishing());
	}
}
