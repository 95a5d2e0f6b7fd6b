/*
 * Checks the camera screen's menu and controls under Robolectric with fake cameras. Covered are
 * preview size choice, camera switching, the menu slide, serial mode and speed, zoom, exposure,
 * flash, effects, the grid, volume keys, device orientation, the gallery and settings. Each test
 * changes camera parameters or SettingsPrefs first, then calls start(), so the activity reads them
 * during setup. Changes made later take effect through controller.pause().resume() or a camera
 * switch. The main looper is paused, so animations and posted work only run when idle advances it.
 */
package soft.kinoko.SilentCamera.app;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import soft.kinoko.SilentCamera.R;
import soft.kinoko.SilentCamera.camera.CameraController;
import soft.kinoko.SilentCamera.menu.FlashMenuClickListener;
import soft.kinoko.SilentCamera.storage.SettingsPrefs;
import soft.kinoko.SilentCamera.testing.Hosts;
import soft.kinoko.SilentCamera.testing.ShadowYuvImage;

@RunWith(RobolectricTestRunner.class)
public class CameraMenuTest {
	private final Context app = RuntimeEnvironment.getApplication();
	private ActivityController<CameraActivity> controller;
	private CameraActivity a;

	@Before
	public void setUp() {
		Hosts.mediaStore();
		// The flash mode is a static field and outlives a single activity, so it is reset to off
		// to keep one test's flash choice out of the next.
		FlashMenuClickListener.flashMode = Camera.Parameters.FLASH_MODE_OFF;
	}

	/**
	 * Launches CameraActivity with the package's launch intent and runs posted work once.
	 */
	private void start() {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage("soft.kinoko.SilentCamera");
		controller = Robolectric.buildActivity(CameraActivity.class, launch).setup();
		a = controller.get();
		idle(0);
	}

	/**
	 * Tests rely on changes to these parameters before start() being seen by the camera the
	 * activity later opens with the same id.
	 */
	private static Camera.Parameters params(int id) {
		return Camera.open(id).getParameters();
	}

	/**
	 * Marks the fake camera as zoomable with the given maximum zoom, in the string form the
	 * parameters use.
	 */
	private static void zoomable(Camera.Parameters p, String max) {
		p.set("zoom-supported", "true");
		p.set("max-zoom", max);
		p.set("smooth-zoom-supported", "true");
	}

	/**
	 * Advances the paused main looper's clock by ms, running animations and delayed posts due in
	 * that time.
	 */
	private static void idle(long ms) {
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private View v(int id) {
		return a.findViewById(id);
	}

	/**
	 * Opens or closes the menu; the 400 ms idle lets the slide animation finish.
	 */
	private void menu() {
		v(R.id.menuArrow).performClick();
		idle(400);
	}

	/**
	 * Opens a menu item's popup, clicks entry `index` in its item list and checks that choosing
	 * closes the popup.
	 */
	private void pick(int menuItem, int index) {
		v(menuItem).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((ViewGroup) popup.getContentView().findViewById(R.id.items)).getChildAt(index).performClick();
		idle(0);
		assertFalse(popup.isShowing());
	}

	/**
	 * The switch button is clicked only with the menu open, so the menu is opened first when it is
	 * closed.
	 */
	private void switchCamera() {
		if (!a.menuArrowState.isOpen()) {
			menu();
		}
		v(R.id.menuSwitchCamera).performClick();
		idle(400);
	}

	/**
	 * Resource id the view's drawable was created from, so icons are compared by resource.
	 */
	private int icon(int id) {
		return shadowOf(((ImageView) v(id)).getDrawable()).getCreatedFromResId();
	}

	/**
	 * End angle of the view's current rotation animation, read from the animation's private
	 * mToDegrees field by reflection.
	 */
	private static float turn(View view) {
		return (Float) ReflectionHelpers.getField(view.getAnimation(), "mToDegrees");
	}

	private Camera camera() {
		return CameraController.getInstance().getCamera();
	}

	private boolean key(int code) {
		return a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
	}

	@Test
	public void previewRunsAtFittingSizeStoredPerCamera() {
		// With a front camera present, each camera's chosen preview size (320x240 here) is stored
		// under its own SettingsPrefs keys.
		Hosts.cameras(true);
		start();
		Camera.Size size = camera().getParameters().getPreviewSize();
		assertEquals(320, size.width);
		assertEquals(240, size.height);
		assertTrue(shadowOf(camera()).isPreviewing());
		assertEquals(320, SettingsPrefs.getOutCameraWidth(app));
		assertEquals(240, SettingsPrefs.getOutCameraHeight(app));

		switchCamera();
		assertTrue(CameraController.getInstance().isFrontCameraActive());
		assertTrue(shadowOf(camera()).isPreviewing());
		assertEquals(320, SettingsPrefs.getFrontCameraWidth(app));
		assertEquals(240, SettingsPrefs.getFrontCameraHeight(app));
	}

	@Test
	public void menuArrowAndMenuKeySlideMenuTurnArrowAndRerotateOverlay() {
		Hosts.cameras(false);
		start();
		View content = v(R.id.menuContent);
		// The menu key returns false from dispatch yet still opens the menu and turns the arrow to
		// 180 degrees.
		assertFalse(key(KeyEvent.KEYCODE_MENU));
		assertTrue(a.menuArrowState.isOpen());
		assertEquals(View.VISIBLE, content.getVisibility());
		assertEquals(180f, turn(v(R.id.menuArrow)), 0);
		idle(400);
		// After the slide, the menu icons carry a rotation ending at 0 degrees, matching the
		// current device orientation.
		assertEquals(0f, turn(v(R.id.menuFlash)), 0);

		v(R.id.menuArrow).performClick();
		// Closing keeps the content visible until the 400 ms slide ends, and only then sets it
		// GONE and turns the arrow back to 0.
		assertEquals(View.VISIBLE, content.getVisibility());
		idle(400);
		assertFalse(a.menuArrowState.isOpen());
		assertEquals(View.GONE, content.getVisibility());
		assertEquals(0f, turn(v(R.id.menuArrow)), 0);
	}

	@Test
	public void serialMenuStoresModeAndSetsButtonIcon() {
		Hosts.cameras(false);
		start();
		assertEquals(R.drawable.ic_serial_shoot_burst, icon(R.id.serialShooting));
		menu();
		// Popup entry 1 selects normal serial mode and entry 0 selects burst, each changing the
		// stored flag and the button icon.
		pick(R.id.menuSerialShoot, 1);
		assertFalse(SettingsPrefs.isBurstSerialShoot(app));
		assertEquals(R.drawable.ic_serial_shoot_normal, icon(R.id.serialShooting));
		pick(R.id.menuSerialShoot, 0);
		assertTrue(SettingsPrefs.isBurstSerialShoot(app));
		assertEquals(R.drawable.ic_serial_shoot_burst, icon(R.id.serialShooting));
	}

	@Test
	public void serialSpeedSetsFrameInterval() {
		Hosts.cameras(false);
		start();
		// The default quality is 22. The speed is changed while running and checked after
		// pause().resume(), the point at which the test expects the new value (70 for speed 50).
		assertEquals(22, CameraController.getInstance().getQuality());
		SettingsPrefs.setSerialSpeed(app, 50);
		controller.pause().resume();
		assertEquals(70, CameraController.getInstance().getQuality());
	}

	@Test
	public void serialButtonClosesMenuAndHidesBarWhileCapturing() {
		Hosts.cameras(false);
		// Normal serial mode is used here, so pressing the serial button runs continuous capture
		// instead of a burst review.
		SettingsPrefs.setBurstSerialShoot(app, false);
		start();
		menu();
		v(R.id.serialShooting).performClick();
		assertFalse(a.menuArrowState.isOpen());
		assertEquals(View.GONE, v(R.id.menuContainer).getVisibility());
		v(R.id.serialShooting).performClick();
		assertEquals(View.VISIBLE, v(R.id.menuContainer).getVisibility());
	}

	@Test
	public void zoomBarSetsZoomAndRefocusesOnRelease() {
		Hosts.cameras(false);
		Camera.Parameters p = params(0);
		zoomable(p, "30");
		start();
		SeekBar bar = a.zoomSeekBar;
		assertEquals(View.VISIBLE, v(R.id.zoom).getVisibility());
		long t = SystemClock.uptimeMillis();
		// A down and up at the bar's centre set the progress by touch, as a user would.
		float x = bar.getWidth() / 2f, y = bar.getHeight() / 2f;
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		assertTrue(bar.getProgress() > 0);
		// Zoom is progress scaled to max-zoom with integer division, e.g. progress 50 gives 50 *
		// 30 / 100 = 15.
		assertEquals(bar.getProgress() * 30 / 100, p.getZoom());
		// The bar stays disabled and the controller busy until the focus callback arrives, which
		// re-enables both.
		assertFalse(bar.isEnabled());
		assertTrue(CameraController.getInstance().isBusy());

		shadowOf(camera()).invokeAutoFocusCallback(true, camera());
		assertTrue(bar.isEnabled());
		assertFalse(CameraController.getInstance().isBusy());
	}

	@Test
	public void exposureBarSetsCompensation() {
		Hosts.cameras(false);
		start();
		SeekBar bar = (SeekBar) v(R.id.menuExposure);
		// The default range gives a bar of 12 steps centred at 6, so the progress maps to
		// compensation as progress - 6; progress 9 gives 3.
		assertEquals(12, bar.getMax());
		assertEquals(6, bar.getProgress());
		bar.setProgress(9);
		assertEquals(3, camera().getParameters().getExposureCompensation());
	}

	@Test
	public void exposureBarStartsAtTheCameraValueOfAnUnevenRange() {
		Hosts.cameras(false);
		Camera.Parameters p = params(0);
		p.set("min-exposure-compensation", "-3");
		p.set("max-exposure-compensation", "2");
		p.set("exposure-compensation", "1");
		start();
		SeekBar bar = (SeekBar) v(R.id.menuExposure);
		// The bar is offset by the minimum: with a range of -3..2 and a current value of 1, it
		// starts at 1 - (-3) = 4, and progress 5 sets 5 + (-3) = 2.
		assertEquals(4, bar.getProgress());
		assertEquals(1, camera().getParameters().getExposureCompensation());
		bar.setProgress(5);
		assertEquals(2, camera().getParameters().getExposureCompensation());
	}

	@Test
	public void cameraWithoutFrontZoomEffectsOrExposureHidesTheirControls() {
		Hosts.cameras(false);
		// A maximum compensation of 0 counts as no exposure support, so the bar and its minus and
		// plus icons are hidden. Without a front camera, effects or zoom, the switch and effect
		// items are GONE and zoom is INVISIBLE.
		params(0).set("max-exposure-compensation", "0");
		start();
		assertEquals(View.GONE, v(R.id.menuSwitchCamera).getVisibility());
		assertEquals(View.INVISIBLE, v(R.id.zoom).getVisibility());
		assertEquals(View.GONE, v(R.id.menueffect).getVisibility());
		for (int id : new int[] {R.id.menuExposure, R.id.minus, R.id.plus}) {
			assertEquals(View.GONE, v(id).getVisibility());
		}
	}

	@Test
	public void flashMenuSetsTorchOrOffAndResumeReappliesIt() {
		Hosts.cameras(false);
		Camera.Parameters p = params(0);
		start();
		menu();
		pick(R.id.menuFlash, 0);
		assertEquals("torch", p.getFlashMode());
		assertEquals(R.drawable.ic_flash_on_small, icon(R.id.modeFlash));

		// The flash mode is changed behind the activity's back while paused; resume must set torch
		// again from the stored choice.
		controller.pause();
		p.setFlashMode("auto");
		controller.resume();
		assertEquals("torch", p.getFlashMode());

		pick(R.id.menuFlash, 1);
		assertEquals("off", p.getFlashMode());
		assertEquals(R.drawable.ic_flash_off_small, icon(R.id.modeFlash));
	}

	@Test
	public void effectMenuListsSupportedEffectsAndScenesAndSetsChoice() {
		Hosts.cameras(false);
		Camera.Parameters p = params(0);
		p.set("effect-values", "none,mono");
		p.set("scene-mode-values", "auto,night");
		start();
		assertEquals(View.VISIBLE, v(R.id.menueffect).getVisibility());
		menu();
		// Entry 1 lists the camera's color effects and entry 0 its scene modes, in the order the
		// parameters give them. Choosing one sets it and keeps the preview running.
		pick(R.id.menueffect, 1);
		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("[none, mono]", Arrays.toString(dialog.getItems()));
		dialog.clickOnItem(1);
		assertEquals("mono", p.getColorEffect());

		pick(R.id.menueffect, 0);
		dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("[auto, night]", Arrays.toString(dialog.getItems()));
		dialog.clickOnItem(1);
		assertEquals("night", p.getSceneMode());
		assertTrue(shadowOf(camera()).isPreviewing());
	}

	@Test
	public void effectMenuStaysHiddenAfterSwitchingBackWhenEffectsUnsupported() {
		Hosts.cameras(true);
		// The back camera has scene modes but no effect list, and the effect item stays GONE after
		// switching away and back.
		params(0).set("scene-mode-values", "auto,night");
		start();
		switchCamera();
		switchCamera();
		assertFalse(CameraController.getInstance().isFrontCameraActive());
		assertEquals(View.GONE, v(R.id.menueffect).getVisibility());
	}

	@Test
	public void switchCameraOpensOtherCameraAndControlsFollowIt() {
		Hosts.cameras(true);
		Camera.Parameters back = params(0);
		zoomable(back, "30");
		back.set("effect-values", "none,mono");
		back.set("scene-mode-values", "auto,night");
		// The front camera lacks exposure, zoom and effects, so its controls hide after the switch
		// and return when switching back.
		params(1).set("max-exposure-compensation", "0");
		start();
		menu();
		pick(R.id.menuFlash, 0);
		Camera first = camera();

		switchCamera();
		assertFalse(a.menuArrowState.isOpen());
		// Switching closes the menu, releases the old camera, opens id 1 and attaches a preview
		// display to the new camera.
		assertTrue(shadowOf(first).isReleased());
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
		assertTrue(shadowOf(camera()).isPreviewing());
		assertNotNull(shadowOf(camera()).getPreviewDisplay());
		assertEquals(View.INVISIBLE, v(R.id.zoom).getVisibility());
		assertEquals(View.GONE, v(R.id.menueffect).getVisibility());
		assertEquals(View.GONE, v(R.id.menuExposure).getVisibility());
		// The back camera's flash is altered while the front is active; switching back must
		// reapply torch.
		back.setFlashMode("auto");

		switchCamera();
		assertFalse(CameraController.getInstance().isFrontCameraActive());
		assertTrue(shadowOf(camera()).isPreviewing());
		assertEquals(View.VISIBLE, v(R.id.zoom).getVisibility());
		assertEquals(View.VISIBLE, v(R.id.menueffect).getVisibility());
		assertEquals(View.VISIBLE, v(R.id.menuExposure).getVisibility());
		assertEquals("torch", back.getFlashMode());
	}

	@Test
	public void gridSettingShowsThirdsGrid() {
		Hosts.cameras(false);
		SettingsPrefs.setEnableGrid(app, true);
		start();
		ImageView grid = (ImageView) v(R.id.grid);
		assertEquals(View.VISIBLE, grid.getVisibility());
		Bitmap b = ((BitmapDrawable) grid.getDrawable()).getBitmap();
		int w = b.getWidth(), h = b.getHeight();
		assertTrue(w > 0 && h > 0);
		// The grid bitmap is opaque on the thirds lines, e.g. (w/3, h/6) on a vertical line and
		// (w/6, h/3) on a horizontal one. It is fully transparent (0) away from them, at (w/6,
		// h/6) and at the centre.
		assertTrue(Color.alpha(b.getPixel(w / 3, h / 6)) > 0);
		assertTrue(Color.alpha(b.getPixel(w / 6, h / 3)) > 0);
		assertEquals(0, b.getPixel(w / 6, h / 6));
		assertEquals(0, b.getPixel(w / 2, h / 2));

		SettingsPrefs.setEnableGrid(app, false);
		controller.pause().resume();
		assertEquals(View.GONE, grid.getVisibility());
	}

	@Test
	public void volumeKeysFollowVolumeKeySetting() {
		Hosts.cameras(false);
		zoomable(params(0), "100");
		// Volume key setting 0 zooms: one up press moves the bar to 2, and with max-zoom 100 that
		// is zoom 2 * 100 / 100 = 2.
		SettingsPrefs.setVolumeKey(app, 0);
		start();
		assertTrue(key(KeyEvent.KEYCODE_VOLUME_UP));
		assertEquals(2, a.zoomSeekBar.getProgress());
		assertEquals(2, camera().getParameters().getZoom());

		// Setting 2 adjusts exposure: one down press gives compensation -1.
		SettingsPrefs.setVolumeKey(app, 2);
		controller.pause().resume();
		assertTrue(key(KeyEvent.KEYCODE_VOLUME_DOWN));
		assertEquals(-1, camera().getParameters().getExposureCompensation());

		// Setting -1 still consumes the key but changes nothing, so exposure stays -1 and the
		// shutter stays enabled.
		SettingsPrefs.setVolumeKey(app, -1);
		controller.pause().resume();
		assertTrue(key(KeyEvent.KEYCODE_VOLUME_UP));
		assertEquals(-1, camera().getParameters().getExposureCompensation());
		assertTrue(v(R.id.shooting).isEnabled());

		// Setting 1 makes the key act as the shutter: the shutter disables and autofocus is
		// requested.
		SettingsPrefs.setVolumeKey(app, 1);
		controller.pause().resume();
		assertTrue(key(KeyEvent.KEYCODE_VOLUME_UP));
		assertFalse(v(R.id.shooting).isEnabled());
		assertTrue(shadowOf(camera()).hasRequestedAutoFocus());
	}

	@Test
	@Config(shadows = ShadowYuvImage.class)
	public void deviceOrientationTurnsOverlayAndSavedShots() throws IOException {
		Hosts.cameras(false);
		ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
		Sensor acc = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		Sensor mag = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
		sensors.addSensor(acc);
		sensors.addSensor(mag);
		start();
		// A zero countdown keeps the orientation animations from delaying the shot below.
		a.countdownMillis = 0;
		// Each column i is one device pose. Gravity along -x, -y, +y and +x gives orientation
		// offsets 180, 270, 90 and 0, and the overlay icons turn to -90, 180, 360 and 90 degrees.
		float[] gravityX = {-9.8f, 0, 0, 9.8f};
		float[] gravityY = {0, -9.8f, 9.8f, 0};
		int[] offset = {180, 270, 90, 0};
		float[] turn = {-90, 180, 360, 90};
		for (int i = 0; i < 4; i++) {
			sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(acc, new float[] {gravityX[i], gravityY[i], 0}).build());
			// A fixed magnetic reading is sent after each gravity reading, since orientation is
			// computed from both sensors.
			sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(mag, new float[] {0, 20, -40}).build());
			assertEquals(offset[i], CameraController.getInstance().orientationOffset);
			assertEquals(turn[i], turn(v(R.id.goToGallery)), 0);
			idle(600);
		}
		// After the last turn settles, the shutter and the menu arrow carry no animation.
		assertNull(v(R.id.shooting).getAnimation());
		assertNull(v(R.id.menuArrow).getAnimation());

		// The last pose left the offset at 0, so the saved shot keeps the preview's 320x240
		// landscape size.
		v(R.id.shooting).performClick();
		shadowOf(camera()).invokeAutoFocusCallback(true, camera());
		idle(500);
		shadowOf(camera()).invokePreviewCallback(Hosts.frame(320, 240));
		File[] shots = new File(SettingsPrefs.getSavePath(app)).listFiles();
		byte[] jpeg = Files.readAllBytes(shots[0].toPath());
		Bitmap shot = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
		assertEquals(320, shot.getWidth());
		assertEquals(240, shot.getHeight());
	}

	@Test
	public void galleryButtonPicksPictureAndOpensIt() {
		Hosts.cameras(false);
		start();
		menu();
		v(R.id.goToGallery).performClick();
		assertFalse(a.menuArrowState.isOpen());
		ShadowActivity activity = shadowOf(a);
		// The gallery button closes the menu and asks for a picture with request code 1. The
		// picked uri is then opened in PictureActivity.
		ShadowActivity.IntentForResult pick = activity.getNextStartedActivityForResult();
		assertEquals(1, pick.requestCode);
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());

		Uri picked = Uri.parse("content://media/external/images/media/7");
		activity.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
		Intent open = activity.getNextStartedActivity();
		assertEquals(PictureActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(picked, open.getData());
	}

	@Test
	public void settingsButtonClosesMenuAndPassesPreviewSize() {
		Hosts.cameras(false);
		start();
		menu();
		v(R.id.menuSettings).performClick();
		assertFalse(a.menuArrowState.isOpen());
		Intent settings = shadowOf(a).getNextStartedActivity();
		assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
		// The settings screen receives the preview view size as extras, here height 320 and width
		// 470.
		assertEquals(320, settings.getIntExtra("view_height", -1));
		assertEquals(470, settings.getIntExtra("view_width", -1));
	}
}
