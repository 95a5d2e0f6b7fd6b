/*
 * Exercises PictureActivity, the full-screen viewer, on pictures made through Hosts in DCIM/t,
 * starting it with a MediaStore Uri as its data. The helpers stand in for what Robolectric leaves
 * out: page finds the pager child lined up with the scroll position and returns its bitmap, touch
 * replays a drag or tap and steps the pager's scroller by hand, and waitFor polls in real time
 * while idling the main looper so work finished off the main thread can post back. The tests then
 * check what each control does to the pager, to the media rows and to the next started activity.
 */
package soft.kinoko.SilentCamera.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.squareup.gifencoder.GifEncoder;
import com.squareup.gifencoder.ImageOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import soft.kinoko.SilentCamera.R;
import soft.kinoko.SilentCamera.testing.Hosts;

@RunWith(RobolectricTestRunner.class)
public class PictureActivityTest {
	/**
	 * Folder holding both setUp pictures: a at 320x240 and b at 640x480.
	 */
	File dir;
	Uri a, b;

	@Before
	public void setUp() throws Exception {
		Hosts.mediaStore();
		dir = new File(Environment.getExternalStorageDirectory(), "DCIM/t");
		a = Hosts.picture(new File(dir, "a.jpg"), 320, 240);
		b = Hosts.picture(new File(dir, "b.jpg"), 640, 480);
	}

	/**
	 * Builds without starting, so a test can call create alone to watch start-up finish, or drive
	 * pause and resume itself.
	 */
	private static ActivityController<PictureActivity> start(Uri uri) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), PictureActivity.class).setData(uri);
		return Robolectric.buildActivity(PictureActivity.class, i);
	}

	private static PictureActivity open(Uri uri) {
		return start(uri).setup().get();
	}

	/**
	 * ViewPager lays pages side by side, so the visible one is the child whose left edge equals
	 * the pager's scroll X; returns null if none lines up, and casts as if every page is an
	 * ImageView holding a BitmapDrawable.
	 */
	private static Bitmap page(PictureActivity act) {
		// Runs pending main-looper work first, so a page whose load was posted there has its
		// drawable.
		idle(0);
		for (int i = 0; i < act.pager.getChildCount(); i++) {
			View v = act.pager.getChildAt(i);
			if (v.getLeft() == act.pager.getScrollX()) {
				return ((BitmapDrawable) ((ImageView) v).getDrawable()).getBitmap();
			}
		}
		return null;
	}

	private static void idle(int ms) {
		shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
	}

	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		// 600 rounds of 50 ms cap the wait near 30 s; the final assertion fails the test if the
		// condition never held.
		for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			idle(0);
		}
		assertTrue(done.getAsBoolean());
	}

	private static void touch(ViewPager p, int fromX, int toX) {
		long t = SystemClock.uptimeMillis();
		p.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 200, 0));
		// Five moves spread evenly between the two x positions, 10 ms apart; 300 to 20 passes
		// through 244, 188, 132, 76 and 20. With equal positions no move is sent, so the gesture
		// is a plain tap.
		for (int k = 1; k <= 5 && fromX != toX; k++) {
			p.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * k, MotionEvent.ACTION_MOVE,
					fromX + (toX - fromX) * k / 5, 200, 0));
		}
		p.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, toX, 200, 0));
		// A second of looper time lets the work and timers the pager posts in response to the
		// gesture run.
		idle(1000);
		// Robolectric draws no frames: run the pager's scroll steps as drawing would.
		p.computeScroll();
		p.computeScroll();
	}

	@Test
	public void opensOnThePictureAmongItsFolderScaledToTheScreen() throws Exception {
		// Extra rows in a subfolder and in the parent folder test which rows the viewer's list
		// takes; the list ends up with three entries and b second.
		Hosts.picture(new File(dir, "sub/c.jpg"), 320, 240);
		Hosts.picture(new File(dir.getParentFile(), "x.jpg"), 320, 240);
		PictureActivity act = open(b);

		assertEquals(3, act.pager.getAdapter().getCount());
		assertEquals(1, act.pager.getCurrentItem());
		assertEquals(View.VISIBLE, act.findViewById(R.id.rotate).getVisibility());
		// b is 640x480, but its page bitmap comes back at half that, 320x240, scaled for the
		// screen.
		assertEquals(320, page(act).getWidth());
		assertEquals(240, page(act).getHeight());
	}

	@Test
	public void startWithoutUriOrOnAnEmptyFolderToastsAndFinishes() {
		// A null Uri and an id with no row both end start-up during create, each with its own
		// toast.
		ActivityController<PictureActivity> c = start(null).create();
		assertTrue(c.get().isFinishing());
		assertEquals("Picture not found", ShadowToast.getTextOfLatestToast());
		c.destroy();

		c = start(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 99)).create();
		assertTrue(c.get().isFinishing());
		assertEquals("no", ShadowToast.getTextOfLatestToast());
		c.destroy();
	}

	@Test
	public void swipeChangesThePictureAndAGifPageHidesEdit() throws Exception {
		File gif = new File(dir, "c.gif");
		// Hosts.picture is called with 8x8, then the file is overwritten with a GIF whose screen
		// is 4 by 2 and loop count 0, holding eight pixels four wide; a page width of 4 below
		// therefore comes from the file's own content.
		Hosts.picture(gif, 8, 8);
		try (FileOutputStream out = new FileOutputStream(gif)) {
			new GifEncoder(out, 4, 2, 0).addImage(new int[8], 4, new ImageOptions()).finishEncoding();
		}
		File broken = new File(dir, "d.gif");
		Hosts.picture(broken, 8, 8);
		// An empty file under a .gif name, which cannot be decoded.
		new FileOutputStream(broken).close();
		PictureActivity act = open(b);
		assertEquals(View.VISIBLE, act.findViewById(R.id.rotate).getVisibility());

		// Dragging leftwards from 300 to 20 advances one page, from b to the GIF.
		touch(act.pager, 300, 20);

		assertEquals(2, act.pager.getCurrentItem());
		assertEquals(View.GONE, act.findViewById(R.id.rotate).getVisibility());
		assertEquals(4, page(act).getWidth());
		// After this swipe the latest toast reports a GIF that cannot be played.
		assertEquals("Cannot play this GIF", ShadowToast.getTextOfLatestToast());

		touch(act.pager, 20, 300);
		assertEquals(1, act.pager.getCurrentItem());
		assertEquals(View.VISIBLE, act.findViewById(R.id.rotate).getVisibility());
		// Back on a JPEG page the edit button is shown again and left enabled.
		assertTrue(act.findViewById(R.id.rotate).isEnabled());
	}

	@Test
	public void tapHidesAndShowsTheControls() {
		PictureActivity act = open(b);
		// Each control a tap toggles; the first tap hides all of them and the second brings them
		// back.
		int[] ids = {R.id.topButtons, R.id.menuButtons, R.id.directtap, R.id.adView};
		for (int visibility : new int[] {View.GONE, View.VISIBLE}) {
			touch(act.pager, 100, 100);
			for (int id : ids) {
				assertEquals(visibility, act.findViewById(id).getVisibility());
			}
		}
	}

	@Test
	public void shareSendsTheCurrentPictureAndStaysOnIt() throws Exception {
		PictureActivity act = open(b);
		act.findViewById(R.id.share).performClick();
		// The progress layout shows at once; once it hides again the chooser has been started.
		assertEquals(View.VISIBLE, act.progressLayout.getVisibility());

		waitFor(() -> act.progressLayout.getVisibility() == View.GONE);
		Intent chooser = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The stream is the same content Uri the viewer was opened with.
		assertEquals(b, send.getParcelableExtra(Intent.EXTRA_STREAM));
		assertEquals("SilentCamera", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(1, act.pager.getCurrentItem());
	}

	private static AlertDialog confirmDelete(PictureActivity act) {
		act.findViewById(R.id.delete).performClick();
		// Takes the newest dialog Robolectric has recorded, so each call reads the one this click
		// opened.
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Delete this picture?", shadowOf(d).getMessage());
		return d;
	}

	private static int rows(Uri uri) {
		// Rows the resolver returns for one item Uri: 1 while the picture exists, 0 once deleted.
		return RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, null, null, null).getCount();
	}

	@Test
	public void deleteAsksThenRemovesTheRowAndShowsTheNextPicture() {
		PictureActivity act = open(a);
		// The negative button keeps both the row and the page.
		confirmDelete(act).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle(0);
		assertEquals(1, rows(a));
		assertEquals(2, act.pager.getAdapter().getCount());

		confirmDelete(act).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(0);
		assertEquals(0, rows(a));
		assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
		assertEquals(1, act.pager.getAdapter().getCount());
		// With a gone, b is the only page left, shown at its scaled width of 320.
		assertEquals(320, page(act).getWidth());
		assertFalse(act.isFinishing());

		// Deleting the last picture leaves nothing to show, so the viewer finishes.
		confirmDelete(act).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(0);
		assertEquals(0, rows(b));
		assertTrue(act.isFinishing());
	}

	@Test
	public void editOpensTheEditorAndTheViewerShowsTheEditedFile() throws Exception {
		ActivityController<PictureActivity> c = start(b).setup();
		PictureActivity act = c.get();
		act.findViewById(R.id.rotate).performClick();
		Intent edit = shadowOf(act).getNextStartedActivity();
		assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals(ContentUris.parseId(b), edit.getLongExtra("photo_id", -1));
		assertEquals(new File(dir, "b.jpg").getPath(), edit.getStringExtra("photo_data"));

		// The viewer is paused while the editor runs and resumed afterwards, and that is when it
		// must show the changed file.
		c.pause();
		EditActivity editor = Robolectric.buildActivity(EditActivity.class, edit).setup().get();
		editor.findViewById(R.id.rotateClockwise).performClick();
		editor.findViewById(R.id.save).performClick();
		// The editor saves off the main thread; waitFor pumps the looper until the editor
		// finishes.
		waitFor(editor::isFinishing);
		c.resume();

		// The turned 640x480 picture now comes back 480 wide and 640 tall.
		assertEquals(480, page(act).getWidth());
		assertEquals(640, page(act).getHeight());
	}

	@Test
	public void cameraAndBackLeaveWithOrWithoutTheInterstitial() throws Exception {
		PictureActivity act = open(b);
		boolean plain = false, ad = false;
		// Clicking camera either finishes at once or first shows an interstitial and finishes
		// later; the loop, capped at 100 clicks, runs until both outcomes have occurred, clearing
		// the finishing flag before each click.
		for (int i = 0; i < 100 && !(plain && ad); i++) {
			shadowOf(act).resetIsFinishing();
			act.findViewById(R.id.camera).performClick();
			if (act.isFinishing()) {
				plain = true;
			} else {
				ad = true;
				waitFor(act::isFinishing);
			}
		}
		assertTrue(plain && ad);

		act = open(b);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// Back is pressed until onKeyDown stops consuming it, at most 100 times; at that point the
		// activity is not yet finishing and must finish later by itself.
		for (int i = 0; i < 100 && act.onKeyDown(KeyEvent.KEYCODE_BACK, back); i++) {
		}
		assertFalse(act.isFinishing());
		waitFor(act::isFinishing);
	}
}
