/*
 * Drives EditActivity under Robolectric on one 640x480 picture made through Hosts and opened with
 * the photo_id and photo_data extras. assertShown reads the ImageView's image matrix to check fit,
 * centring and where the source's top-left corner lands, so rotate, flip and cancel can be checked
 * on screen alone. save clicks the save button and then pumps the main looper until a toast
 * appears, because the write completes elsewhere and reports back through that looper. The save
 * tests then inspect the file on disk and its MediaStore row, and two tests start with missing
 * extras and expect the activity to finish during create.
 */
package soft.kinoko.SilentCamera.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import soft.kinoko.SilentCamera.R;
import soft.kinoko.SilentCamera.testing.Hosts;

@RunWith(RobolectricTestRunner.class)
public class EditActivityTest {
	/**
	 * Path of the picture under edit; a save writes back over it, and the failure test deletes it
	 * along with its folder.
	 */
	File file;
	EditActivity act;

	@Before
	public void setUp() throws Exception {
		Hosts.mediaStore();
		file = new File(Environment.getExternalStorageDirectory(), "DCIM/e/p.jpg");
		Uri uri = Hosts.picture(file, 640, 480);
		// The id is parsed from the Uri Hosts returned, so it names the row for this same path.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), EditActivity.class)
				.putExtra("photo_id", ContentUris.parseId(uri)).putExtra("photo_data", file.getPath());
		// setup runs the whole start-up through to visible, so the views and the image matrix
		// exist before any test reads them.
		act = Robolectric.buildActivity(EditActivity.class, i).setup().get();
	}

	private void click(int id) {
		act.findViewById(id).performClick();
	}

	/** Checks that the picture fits the screen centred and that its top-left corner shows at (fx, fy) of it. */
	private void assertShown(int fx, int fy) {
		Point s = new Point();
		act.getWindowManager().getDefaultDisplay().getSize(s);
		Matrix m = ((ImageView) act.findViewById(R.id.image)).getImageMatrix();
		// Source-space rectangle of the whole picture, mapped below to where the matrix draws it.
		RectF r = new RectF(0, 0, 640, 480);
		m.mapRect(r);
		assertEquals(s.x / 2f, r.centerX(), 1);
		assertEquals(s.y / 2f, r.centerY(), 1);
		// Fitting means the picture fills one screen axis exactly: the smaller of the two
		// screen-to-picture ratios is 1, whichever side limits.
		assertEquals(1, Math.min(s.x / r.width(), s.y / r.height()), 0.01);
		float[] corner = {0, 0};
		m.mapPoints(corner);
		// The source's (0,0) must land on the left or right edge of the drawn rect as fx is 0 or
		// 1, and on the top or bottom edge as fy is; a clockwise quarter turn carries it to the
		// top-right, giving (1, 0).
		assertEquals(fx == 0 ? r.left : r.right, corner[0], 1);
		assertEquals(fy == 0 ? r.top : r.bottom, corner[1], 1);
	}

	@Test
	public void opensFittedAndCentredAndWithoutExtrasFinishes() {
		assertShown(0, 0);

		// With no extras at all the activity must finish inside create, before it is ever shown.
		ActivityController<EditActivity> c = Robolectric.buildActivity(EditActivity.class, new Intent()).create();
		assertTrue(c.get().isFinishing());
		c.destroy();
	}

	@Test
	public void rotateFlipAndResetTurnThePictureOnScreen() {
		click(R.id.rotateClockwise);
		assertShown(1, 0);
		// Cancel returns to the untouched picture, so each turn is checked starting from (0, 0).
		click(R.id.cancel);
		click(R.id.rotateCounterclockwise);
		assertShown(0, 1);
		click(R.id.cancel);
		click(R.id.flipHorizontal);
		assertShown(1, 0);
		// Flips stack: a vertical flip after the horizontal one carries the corner on to the
		// bottom-right.
		click(R.id.flipVertical);
		assertShown(1, 1);
		click(R.id.cancel);
		assertShown(0, 0);
	}

	@Test
	public void tapOnThePictureHidesAndShowsTheControls() {
		click(R.id.image);
		assertEquals(View.GONE, act.findViewById(R.id.layoutUIs).getVisibility());
		click(R.id.image);
		assertEquals(View.VISIBLE, act.findViewById(R.id.layoutUIs).getVisibility());
	}

	private void save() throws InterruptedException {
		click(R.id.save);
		assertEquals(View.VISIBLE, act.findViewById(R.id.progressLayout).getVisibility());
		// Polls for up to 600 rounds of 50 ms, about 30 s of real time, idling the main looper
		// each round so results posted back by the save can run.
		for (int i = 0; i < 600 && ShadowToast.shownToastCount() == 0; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Whether the save succeeded or failed, the lock must be released by the time the toast
		// shows.
		assertFalse(act.lock.isLocked());
	}

	@Test
	public void saveWritesTheTurnedPictureOverItsFileAndFinishes() throws Exception {
		click(R.id.rotateClockwise);
		save();

		assertEquals("Edited picture saved", ShadowToast.getTextOfLatestToast());
		assertTrue(act.isFinishing());
		// A clockwise turn makes 640x480 into 480x640; the colour checks expect the source's
		// top-left to reach the top-right and its bottom-left to reach the top-left.
		Bitmap saved = BitmapFactory.decodeFile(file.getPath());
		assertEquals(480, saved.getWidth());
		assertEquals(640, saved.getHeight());
		assertTrue(Color.red(saved.getPixel(475, 4)) > 200 && Color.blue(saved.getPixel(475, 4)) < 50);
		assertTrue(Color.blue(saved.getPixel(4, 4)) > 200 && Color.red(saved.getPixel(4, 4)) < 50);
		// Sorted newest first, so the check reads the row the save left for this path.
		Cursor c = act.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] {"mime_type"}, "_data=?", new String[] {file.getPath()}, "_id DESC");
		assertTrue(c.moveToFirst());
		assertEquals("image/jpeg", c.getString(0));
	}

	@Test
	public void failedSaveToastsAnErrorAndStays() throws Exception {
		// With the file and its folder gone there is nowhere to write, so the save must fail.
		file.delete();
		file.getParentFile().delete();
		save();

		assertEquals("Could not save", ShadowToast.getTextOfLatestToast());
		assertFalse(act.isFinishing());
	}

	@Test
	public void withoutThePathExtraFinishes() {
		// A photo_id alone is not enough: without the photo_data path the activity still finishes
		// in create.
		ActivityController<EditActivity> c = Robolectric.buildActivity(EditActivity.class,
				new Intent().putExtra("photo_id", 1L)).create();
		assertTrue(c.get().isFinishing());
		c.destroy();
	}
}
