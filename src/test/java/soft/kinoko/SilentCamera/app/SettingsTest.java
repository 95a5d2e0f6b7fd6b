/*
 * Exercises the settings screen under Robolectric. Each test registers cameras and the media-store
 * provider through Hosts, may seed SettingsPrefs, and then reaches SettingsActivity in one of two
 * ways: it clicks the camera screen's settings button and replays the intent that click starts, or
 * it builds the activity directly. The helpers find a preference's row in the list and click it,
 * pick rows in the dialog that opens, and read summaries and dialog text. The tests then check
 * both what SettingsPrefs stored and what the screen shows afterwards.
 */
package soft.kinoko.SilentCamera.app;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Environment;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Map;

import soft.kinoko.SilentCamera.R;
import soft.kinoko.SilentCamera.camera.CameraController;
import soft.kinoko.SilentCamera.storage.SettingsPrefs;
import soft.kinoko.SilentCamera.testing.Hosts;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	/**
	 * Application context shared by SettingsPrefs, the preference reads and the launch intent.
	 */
	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * Set by open or by the busy-camera test; the helpers below assume it is already set.
	 */
	private SettingsActivity settings;

	/** Opens settings from the camera menu, with preview sizes w,h,... per camera id. */
	private void open(boolean front, int[]... sizes) {
		// Hosts.cameras also installs a new CameraController singleton, so controller state from
		// an earlier test does not carry into this one.
		Hosts.cameras(front);
		Hosts.mediaStore();
		// Each varargs entry holds the flat width,height pairs for the camera with that index:
		// {640, 480} adds one 640x480 size to camera 0. With no arrays, as in open(false), no
		// sizes are added.
		for (int id = 0; id < sizes.length; id++) {
			Camera c = Camera.open(id);
			for (int i = 0; i < sizes[id].length; i += 2) {
				// An array of odd length would throw ArrayIndexOutOfBoundsException on sizes[id][i
				// + 1].
				shadowOf(c.getParameters()).addSupportedPreviewSize(sizes[id][i], sizes[id][i + 1]);
			}
			c.release();
		}
		// The launcher intent starts CameraActivity the way opening the app does.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, launch).setup().get();
		// The settings button starts SettingsActivity through startActivity. Replaying the
		// captured intent passes every extra CameraActivity put on it on to the settings screen.
		camera.findViewById(R.id.menuSettings).performClick();
		settings = Robolectric.buildActivity(SettingsActivity.class,
				shadowOf(camera).getNextStartedActivity()).setup().get();
	}

	/**
	 * Finds the row whose item is the very Preference object for the key (an identity check) and
	 * clicks it. A key with no row, such as key_frontsavesize without a front camera, clicks
	 * nothing.
	 */
	private void click(String key) {
		ListView list = settings.getListView();
		for (int i = 0; i < list.getCount(); i++) {
			if (list.getItemAtPosition(i) == settings.findPreference(key)) {
				list.performItemClick(null, i, i);
			}
		}
		// Runs the work the click posted to the main looper, for example showing a dialog, before
		// the caller asserts.
		shadowOf(getMainLooper()).idle();
	}

	private String summary(String key) {
		// String.valueOf turns a null summary into "null" instead of throwing, so a missing
		// summary fails the assert rather than crashing.
		return String.valueOf(settings.findPreference(key).getSummary());
	}

	private View dialogView() {
		// Custom view of the most recent alert dialog; meaningful only right after a click that
		// opened one.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
	}

	private void choose(String key, int row) {
		click(key);
		// Rows follow the dialog's display order, which need not match the stored codes; for the
		// volume key, row 3 is Exposure and stores 2.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(row);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void opensFromCameraMenuWithStoredValues() {
		SettingsPrefs.setVolumeKey(app, 2);
		SettingsPrefs.setSerialLimit(app, false);
		SettingsPrefs.setSerialNumber(app, 30);
		SettingsPrefs.setSavePath(app, "/sdcard/x");
		SettingsPrefs.setEnableGrid(app, true);
		// Back camera 0 gets a 640x480 preview size and front camera 1 gets 320x240.
		open(true, new int[] {640, 480}, new int[] {320, 240});

		assertNotNull(settings.findPreference("key_frontsavesize"));
		assertEquals("Number of shots", settings.findPreference("key_serialnumber").getTitle().toString());
		// Stored volume-key code 2 shows as Exposure, the same mapping the volume-key test checks
		// row by row.
		assertEquals("Exposure", summary("key_volume_key"));
		assertEquals("30", summary("key_serialnumber"));
		assertEquals("/sdcard/x", summary("key_savepath"));
		assertEquals("Burst", summary("key_burst_serial_shoot"));
		// The back-camera summary is the stored height, then " x ", then the stored width.
		assertEquals(SettingsPrefs.getOutCameraHeight(app) + " x " + SettingsPrefs.getOutCameraWidth(app),
				summary("key_savesize"));
		// The front camera's only size, 320x240, is shown height first: "240 x 320".
		assertEquals("240 x 320", summary("key_frontsavesize"));
		assertTrue(((CheckBoxPreference) settings.findPreference("key_grid")).isChecked());
	}

	@Test
	public void withoutFrontCameraOpensWithoutFrontSize() {
		open(false);
		assertNull(settings.findPreference("key_frontsavesize"));
		assertNotNull(settings.findPreference("key_savesize"));
	}

	@Test
	public void serialModeEnablesCountAndSpeedOnlyForNormal() {
		open(false);
		// Row 0 is Normal. It stores false and keeps the shot count and shot speed enabled; row 1
		// stores burst and disables both.
		choose("key_burst_serial_shoot", 0);
		assertFalse(SettingsPrefs.isBurstSerialShoot(app));
		assertEquals("Normal", summary("key_burst_serial_shoot"));
		assertTrue(settings.findPreference("key_serialnumber").isEnabled());
		assertTrue(settings.findPreference("key_serialspeed").isEnabled());

		choose("key_burst_serial_shoot", 1);
		assertTrue(SettingsPrefs.isBurstSerialShoot(app));
		assertFalse(settings.findPreference("key_serialnumber").isEnabled());
		assertFalse(settings.findPreference("key_serialspeed").isEnabled());
	}

	@Test
	public void serialNumberBarAndNoLimitCheckAreStoredAndShownAgain() {
		// Normal mode keeps the count preference enabled, so the click below opens its dialog.
		SettingsPrefs.setBurstSerialShoot(app, false);
		open(false);
		click("key_serialnumber");
		View v = dialogView();
		SeekBar bar = (SeekBar) v.findViewById(R.id.serialSeekBar);
		CheckBox noSet = (CheckBox) v.findViewById(R.id.noSet);
		// With no limit stored, the dialog opens with No limit checked, the bar disabled and the
		// label reading "No limit".
		assertTrue(noSet.isChecked());
		assertFalse(bar.isEnabled());
		assertEquals("No limit", text(v, R.id.viewNumber));

		// Unchecking stores the limit flag at once and enables the bar.
		noSet.performClick();
		assertFalse(SettingsPrefs.getSerialLimit(app));
		assertTrue(bar.isEnabled());
		// setProgress updates the label right away. Storing waits for onStopTrackingTouch, which a
		// programmatic setProgress does not trigger, so the test calls it by hand.
		bar.setProgress(30);
		assertEquals("30", text(v, R.id.viewNumber));
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		assertEquals(30, SettingsPrefs.getSerialNumber(app));
		assertEquals("30", summary("key_serialnumber"));

		// Closes the dialog and reopens it to prove the dialog is rebuilt from the stored limit
		// flag and count.
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		click("key_serialnumber");
		v = dialogView();
		assertFalse(((CheckBox) v.findViewById(R.id.noSet)).isChecked());
		assertEquals(30, ((SeekBar) v.findViewById(R.id.serialSeekBar)).getProgress());
		assertEquals("30", text(v, R.id.viewNumber));
	}

	@Test
	public void serialSpeedBarStoresSpeedAndSetsQuality() {
		SettingsPrefs.setBurstSerialShoot(app, false);
		open(false);
		click("key_serialspeed");
		SeekBar bar = (SeekBar) dialogView().findViewById(R.id.serialSeekBar);
		// The speed bar opens at 90 when no speed has been stored.
		assertEquals(90, bar.getProgress());
		bar.setProgress(50);
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		assertEquals(50, SettingsPrefs.getSerialSpeed(app));
		// Storing speed 50 also sets the controller's JPEG quality to 70.
		assertEquals(70, CameraController.getInstance().getQuality());
	}

	@Test
	public void checksStoreAutofocusVibrationAndGrid() {
		open(false);
		click("key_autofocus");
		click("key_shootvib");
		click("key_grid");
		// Each click toggles a box from its default. Autofocus is read with a fallback of true, so
		// false proves a value was written; vibration and grid end up true.
		assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("key_autofocus", true));
		assertFalse(((CheckBoxPreference) settings.findPreference("key_autofocus")).isChecked());
		assertTrue(SettingsPrefs.isShootVib(app));
		assertTrue(SettingsPrefs.isEnableGrid(app));
		assertTrue(((CheckBoxPreference) settings.findPreference("key_grid")).isChecked());
	}

	@Test
	public void volumeKeyAndFocusAnimationChoicesAreStored() {
		open(false);
		// Stored codes by row: None is -1, Shoot is 1, Zoom is 0, Exposure is 2, so the stored
		// value is not the row index.
		int[] stored = {-1, 1, 0, 2};
		String[] labels = {"None", "Shoot", "Zoom", "Exposure"};
		for (int row = 0; row < 4; row++) {
			choose("key_volume_key", row);
			assertEquals(stored[row], SettingsPrefs.getVolumeKey(app));
			assertEquals(labels[row], summary("key_volume_key"));
		}
		choose("key_focus_animetion", 1);
		assertEquals(1, SettingsPrefs.getFocusAnimation(app));
		choose("key_focus_animetion", 0);
		assertEquals(0, SettingsPrefs.getFocusAnimation(app));
		// Focus-animation row 0 stores 0 and is summarised as "Red dot".
		assertEquals("Red dot", summary("key_focus_animetion"));
	}

	@Test
	public void saveSizeDialogsListCameraSizesAndStoreTheChoice() {
		// Back camera 0 offers 1280x960 and front camera 1 offers 176x144.
		open(true, new int[] {1280, 960}, new int[] {176, 144});
		String[] stored = new String[2];
		String[] keys = {"key_savesize", "key_frontsavesize"};
		for (int k = 0; k < 2; k++) {
			click(keys[k]);
			CharSequence[] items = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems();
			// Picks the last entry, which is expected to be the registered size, labelled height x
			// width, e.g. "960x1280".
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(items.length - 1);
			stored[k] = items[items.length - 1].toString();
		}
		assertEquals("960x1280", stored[0]);
		assertEquals("144x176", stored[1]);
		assertEquals(stored[0], SettingsPrefs.getOutCameraHeight(app) + "x" + SettingsPrefs.getOutCameraWidth(app));
		assertEquals(stored[1], SettingsPrefs.getFrontCameraHeight(app) + "x" + SettingsPrefs.getFrontCameraWidth(app));
		assertEquals("144 x 176", summary("key_frontsavesize"));
		// Choosing a front save size does not switch the active camera to the front one.
		assertFalse(CameraController.getInstance().isFrontCameraActive());
	}

	@Test
	@Config(shadows = CameraShootTest.ShadowBusyCamera.class)
	public void whileAnotherAppHoldsTheCamerasSettingsOpenAndListNoSizes() {
		// A static flag on the shadow that makes the cameras report as taken by another app; it is
		// set before the activity is built.
		CameraShootTest.ShadowBusyCamera.busy = true;
		Hosts.cameras(true);
		settings = Robolectric.buildActivity(SettingsActivity.class, new Intent(app, SettingsActivity.class)
				.putExtra("view_height", 480).putExtra("view_width", 320)).setup().get();
		click("key_savesize");
		click("key_frontsavesize");
		AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
		// Passes whether no dialog appeared or a dialog with no item list did; the point is that
		// neither click crashes.
		assertTrue(latest == null || shadowOf(latest).getItems() == null);
	}

	private static int row(View dialog, String name) {
		ListView list = (ListView) dialog.findViewById(R.id.listView);
		for (int i = 0; i < list.getCount(); i++) {
			// Each folder-list row is a map whose "directoryName" entry holds the label the
			// browser shows.
			if (name.equals(((Map<?, ?>) list.getItemAtPosition(i)).get("directoryName"))) {
				return i;
			}
		}
		// -1 means no row has that label; the test uses it to check that the "..." parent row is
		// hidden at the root.
		return -1;
	}

	private static void go(View dialog, String name) {
		int i = row(dialog, name);
		// Fails with the missing name as the message, so a typo in a label is easy to spot.
		assertTrue(name, i >= 0);
		((ListView) dialog.findViewById(R.id.listView)).performItemClick(null, i, i);
	}

	@Test
	public void saveFolderBrowserGoesInAndUpAndStoresTheFolder() {
		File ext = Environment.getExternalStorageDirectory();
		File a = new File(ext, "A");
		// Creates ext/A/B so the browser has two levels to walk.
		new File(a, "B").mkdirs();
		open(false);
		click("key_savepath");
		View v = dialogView();
		assertEquals(ext.toString(), text(v, R.id.currentDir));
		// At the storage root the browser offers no "..." row to go up.
		assertEquals(-1, row(v, "..."));
		// Folder labels end with a slash; "A/" enters ext/A.
		go(v, "A/");
		assertEquals(a.toString(), text(v, R.id.currentDir));
		go(v, "...");
		assertEquals(ext.toString(), text(v, R.id.currentDir));
		go(v, "A/");
		go(v, "B/");
		// Going A, B, then up leaves the browser in A, which the positive button then stores.
		go(v, "...");
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Lets the posted work of the positive button, including the toast, run before the checks.
		shadowOf(getMainLooper()).idle();
		assertEquals(a.toString(), SettingsPrefs.getSavePath(app));
		assertEquals(a.toString(), summary("key_savepath"));
		assertEquals("Save folder changed", ShadowToast.getTextOfLatestToast());

		click("key_savepath");
		v = dialogView();
		// Resetting stores ext/SilentCameraSoft, shows it as the save folder and puts the browser
		// back at the storage root.
		v.findViewById(R.id.initializePath).performClick();
		assertEquals(ext + "/SilentCameraSoft", SettingsPrefs.getSavePath(app));
		assertEquals(ext + "/SilentCameraSoft", text(v, R.id.saveDir));
		assertEquals(ext.toString(), text(v, R.id.currentDir));
	}

	@Test
	public void privacyPolicyOpensItsUrl() {
		open(false);
		click("key_privacy_policy");
		// The privacy-policy row starts an ACTION_VIEW intent on the policy URL.
		Intent intent = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("https://help.example/document/pub", intent.getDataString());
	}
}
