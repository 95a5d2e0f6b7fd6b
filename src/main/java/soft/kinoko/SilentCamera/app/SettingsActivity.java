/*
 * Builds the settings screen from one of two preference XML resources, chosen by whether the
 * shared CameraController reports a front camera. Titles and summaries are filled in with styled
 * text from SettingsPrefs. Clicks on most entries open a dialog whose listener receives this
 * activity, while checkbox entries go through onPreferenceChange, which applies the value itself.
 * updateSummaries rereads every stored value each time it runs. updateSerialEnabled must run after
 * it, because it recolors the serial-number summary that updateSummaries wrote. A banner, an
 * interstitial kept on the application object and a camera controller reset in onPause follow the
 * activity's lifecycle.
 */
package soft.kinoko.SilentCamera.app;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brirovia.adlibs.admob.AdMob;
import com.brirovia.adlibs.admob.InterstitialManager;

import java.util.List;

import soft.kinoko.SilentCamera.R;
import soft.kinoko.SilentCamera.camera.CameraController;
import soft.kinoko.SilentCamera.camera.DirectoryBrowser;
import soft.kinoko.SilentCamera.storage.SettingsPrefs;

public class SettingsActivity extends PreferenceActivity implements
		Preference.OnPreferenceChangeListener,
		Preference.OnPreferenceClickListener {

	/**
	 * Serial speed as loaded from SettingsPrefs in onCreate; the speed dialog starts its seek bar
	 * from this value.
	 */
	protected int serialSpeed;
	int serialCount = 50;
	/**
	 * Loaded in onCreate, but updateSummaries and the number dialog read the limit flag from
	 * SettingsPrefs directly.
	 */
	private Boolean noLimit = false;
	private String savePath = null;
	/**
	 * Back and front camera sizes for the summaries: x holds the stored width and y the height.
	 */
	private Point saveSize = new Point();
	private Point frontSaveSize = new Point();
	/**
	 * Directory picked in the save path dialog: reset to null when the dialog opens, then set to
	 * the browser's starting directory.
	 */
	String dialogPath = null;
	/**
	 * Dialog item labels; updateSummaries picks a summary from these arrays by stored index.
	 */
	private String[] burstLabels;
	private String[] focusLabels;
	private String[] volumeLabels;

	AdcApplication adcApplication;
	/**
	 * View size from the intent extras, used to choose a default front preview size.
	 */
	private int viewHeight;
	private int viewWidth;
	/**
	 * Burst mode flag; while it is true, the serial number and speed entries are disabled.
	 */
	boolean burstEnabled;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Both calls come before super.onCreate and setContentView, because a window feature
		// cannot be requested once content is set.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.settings);

		// Defaults of 4 and 3 apply when the extras lack these keys; the launching intent must
		// carry extras.
		viewHeight = getIntent().getExtras().getInt("view_height", 4);
		viewWidth = getIntent().getExtras().getInt("view_width", 3);

		// Load lables
		burstLabels = new String[] {
				getString(R.string.setting_mode_serial_normal),
				getString(R.string.setting_mode_serial_burst) };
		focusLabels = new String[] {
				getString(R.string.setting_foucs_red_dot),
				getString(R.string.setting_foucs_cicle) };
		volumeLabels = new String[] {
				getString(R.string.setting_volume_key_none),
				getString(R.string.setting_volume_key_shoot),
				getString(R.string.setting_volume_key_zoom),
				getString(R.string.setting_volume_key_exposure) };


		// Without a front camera, the other XML is loaded and may lack key_frontsavesize, so each
		// use of that key below checks for null.
		if (CameraController.getInstance().hasFrontCamera()) {
			addPreferencesFromResource(R.xml.settings_pref);
		} else {
			addPreferencesFromResource(R.xml.settings_pref_23);
		}
		Preference burstPref = findPreference("key_burst_serial_shoot");
		burstPref.setOnPreferenceClickListener(this);

		Preference numberpref = findPreference("key_serialnumber");
		numberpref.setOnPreferenceClickListener(this);

		Preference serialpref = findPreference("key_serialspeed");
		serialpref.setOnPreferenceClickListener(this);

		Preference focuspref = findPreference("key_autofocus");
		focuspref.setOnPreferenceChangeListener(this);

		Preference vibpref = findPreference("key_shootvib");
		vibpref.setOnPreferenceChangeListener(this);

		Preference gridpref = findPreference("key_grid");
		gridpref.setOnPreferenceChangeListener(this);

		findPreference("key_volume_key").setOnPreferenceClickListener(this);
		findPreference("key_savepath").setOnPreferenceClickListener(this);
		findPreference("key_interad").setOnPreferenceClickListener(this);
		findPreference("key_privacy_policy")
				.setOnPreferenceClickListener(
						new HelpPreferenceClickListener(SettingsActivity.this));

		// Above API level 10, the size and focus animation entries open dialogs. On older levels
		// the size entries are only disabled and the focus animation entry gets no listener.
		if (Build.VERSION.SDK_INT > 10) {
			Preference sizepref = findPreference("key_savesize");
			sizepref.setOnPreferenceClickListener(this);

			Preference frontSizePref = findPreference("key_frontsavesize");
			if (frontSizePref != null) {
				frontSizePref.setOnPreferenceClickListener(this);

			}

			Preference animationpref = findPreference("key_focus_animetion");
			animationpref.setOnPreferenceClickListener(this);

		} else {
			findPreference("key_savesize").setEnabled(false);
			Preference frontSizePref = findPreference("key_frontsavesize");
			if (frontSizePref != null) {
				frontSizePref.setEnabled(false);
			}
		}

		burstEnabled = SettingsPrefs.isBurstSerialShoot(this);
		serialCount = SettingsPrefs.getSerialNumber(this);
		serialSpeed = SettingsPrefs.getSerialSpeed(this);
		noLimit = SettingsPrefs.getSerialLimit(this);

		// Summaries are set first; updateSerialEnabled at the end re-wraps the serial-number
		// summary written here.
		updateSummaries();
		updateTitles();
		findViewById(R.id.progressLayout).setVisibility(View.INVISIBLE);
		// The current save path is recorded as the initial one only while the stored initial path
		// is empty, so later runs keep the first value.
		if ("".equals(SettingsPrefs.getInitializeSavePath(SettingsActivity.this))) {
			SettingsPrefs.setInitializeSavePath(SettingsActivity.this,
					SettingsPrefs.getSavePath(SettingsActivity.this));
		}
		adMob = new AdMob(SettingsActivity.this);
		adMob.set("YOUR_BANNER_AD_UNIT_ID");
		adMob.buildAd();
		adMob.start((LinearLayout) findViewById(R.id.openxad));
		// Burst mode and the serial settings exclude each other: with burst on, number and speed
		// are disabled.
		updateSerialEnabled(!burstEnabled);

		adcApplication = (AdcApplication) getApplication();
		adcApplication.setInterstitialManager(new InterstitialManager(SettingsActivity.this,
				"YOUR_INTERSTITIAL_AD_UNIT_ID").requestAd());

	}

	/**
	 * Section headers get setTitleHighlighted and entries a 0.8 text size. The front size title is
	 * styled inline because that preference may be absent, and the helpers call findPreference
	 * without a null check.
	 */
	public void updateTitles() {
		setTitleHighlighted("key_title_serial_shoot",
				getString(R.string.setting_title_serial_shoot));
		setTitleHighlighted("key_title1", getString(R.string.setting_title_set));
		setSmallTitle("key_serialnumber",
				getString(R.string.setting_serial_number));
		setSmallTitle("key_burst_serial_shoot",
				getString(R.string.setting_burst_serial_shoot));
		setSmallTitle("key_serialspeed",
				getString(R.string.setting_serial_speed));
		setSmallTitleAlt("key_autofocus", getString(R.string.setting_autofocus));
		setSmallTitleAlt("key_shootvib", getString(R.string.setting_shoot_vib));
		setSmallTitle("key_savepath", getString(R.string.setting_save_path));

		setSmallTitle("key_savesize", getString(R.string.setting_save_out_size));
		Preference frontSizePref = findPreference("key_frontsavesize");
		if (frontSizePref != null) {
			String frontText = getString(R.string.setting_save_front_size);
			SpannableString spFont = new SpannableString(frontText);
			spFont.setSpan(new ForegroundColorSpan(Color.WHITE), 0,
					spFont.length(), 0);
			spFont.setSpan(new RelativeSizeSpan(0.8f), 0, spFont.length(), 0);
			frontSizePref.setTitle(spFont);
		}

		setSmallTitle("key_focus_animetion",
				getString(R.string.setting_focus_animetion));
		setSmallTitleAlt("key_grid", getString(R.string.setting_grid));
		setTitleHighlighted("key_title2", getString(R.string.setting_title_info));
		setSmallTitle("key_interad", getString(R.string.text_inter_ad1));
		setSmallTitle("key_volume_key", getString(R.string.setting_volume_key));
		setSmallTitle("key_privacy_policy",
				getString(R.string.setting_privacy_policy));
	}

	/**
	 * Sizes are shown height first: a stored back width of 1920 and height of 1080 read "1080 x
	 * 1920".
	 */
	public void updateSummaries() {
		saveSize.x = SettingsPrefs.getOutCameraWidth(getApplicationContext());
		saveSize.y = SettingsPrefs.getOutCameraHeight(getApplicationContext());

		setSummaryColored("key_savesize", saveSize.y + " x " + saveSize.x);

		if (CameraController.getInstance().hasFrontCamera()) {
			frontSaveSize.x = SettingsPrefs
					.getFrontCameraWidth(getApplicationContext());
			frontSaveSize.y = SettingsPrefs
					.getFrontCameraHeight(getApplicationContext());

			// A stored front width of -1 means no size has been chosen yet. The best preview size
			// for the view dimensions is shown instead, and nothing is saved. A front camera that
			// cannot be opened now gives no sizes, and then no summary.
			if (frontSaveSize.x == -1) {
				List<Camera.Size> frontSizes = CameraController.getInstance().getFrontPreviewSizes();
				if (frontSizes != null) {
					Camera.Size optimalSize = CameraController.findBestPreviewSize(
							viewWidth, viewHeight, frontSizes);
					frontSaveSize.x = optimalSize.width;
					frontSaveSize.y = optimalSize.height;
				}
			}

			if (frontSaveSize.x != -1) {
				setSummaryColored("key_frontsavesize", frontSaveSize.y + " x "
						+ frontSaveSize.x);
			}
		}

		savePath = SettingsPrefs.getSavePath(this);

		SpannableString numText;
		// The no-limit flag takes precedence over the stored count in the summary.
		if (SettingsPrefs.getSerialLimit(this)) {
			numText = new SpannableString(
					getString(R.string.serial_number_nolimit));
		} else {
			numText = new SpannableString(String.valueOf(serialCount));
		}
		numText.setSpan(new ForegroundColorSpan(0xff66ffff), 0,
				numText.length(), 0);
		findPreference("key_serialnumber")
				.setSummary(numText);

		setSummaryColored("key_savepath", savePath);
		CheckBoxPreference vibpref = (CheckBoxPreference)findPreference("key_shootvib");
		vibpref.setChecked(SettingsPrefs.isShootVib(getApplicationContext()));

		setSummaryColored("key_burst_serial_shoot", burstEnabled ? burstLabels[1] : burstLabels[0]);

		// The stored focus animation value indexes focusLabels directly, so it must be 0 or 1.
		int focusIndex = SettingsPrefs.getFocusAnimation(getApplicationContext());
		setSummaryColored("key_focus_animetion", focusLabels[focusIndex]);


		CheckBoxPreference gridpref = (CheckBoxPreference)findPreference("key_grid");
		gridpref.setChecked(SettingsPrefs.isEnableGrid(getApplicationContext()));

		int volume = SettingsPrefs.getVolumeKey(getApplicationContext());
		// Stored volume key values do not follow label order. -1 shows label 0, 0 shows label 2, 1
		// shows label 1 and 2 shows label 3. Any other value leaves the summary as it was.
		switch (volume) {
			case -1:
				setSummaryColored("key_volume_key", volumeLabels[0]);
				break;
			case 0:
				setSummaryColored("key_volume_key", volumeLabels[2]);
				break;
			case 1:
				setSummaryColored("key_volume_key", volumeLabels[1]);
				break;
			case 2:
				setSummaryColored("key_volume_key", volumeLabels[3]);
				break;
			default:
				break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		adMob.resume();
		// The progress layout is hidden again on every resume, as in onCreate.
		findViewById(R.id.progressLayout).setVisibility(View.INVISIBLE);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	private AdMob adMob;

	@Override
	protected void onPause() {
		super.onPause();
		adMob.pause();
		// The shared camera controller is reset each time this screen pauses.
		CameraController.getInstance().resetCamera();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		adMob.destroy();
		// The interstitial stored on the application is let go along with this activity.
		adcApplication.setInterstitialManager(null);
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		String key = preference.getKey();
		Log.d("key", key);

		if (key.equals("key_serialnumber")) {
			showSerialNumberDialog();

		} else if (key.equals("key_focus_animetion")) {
			showFocusDialog();
		} else if (key.equals("key_volume_key")) {
			showVolumeKeyDialog();
		} else if (key.equals("key_serialspeed")) {
			showSerialSpeedDialog();
		} else if (key.equals("key_savesize")) {
			showSaveSizeDialog(1);
		} else if (key.equals("key_frontsavesize")) {
			showSaveSizeDialog(2);
		} else if (key.equals("key_savepath")) {
			showSavePathDialog();
		} else if (key.equals("key_interad")) {
			// Uses the interstitial manager that onCreate stored on the application.
			adcApplication.getInterstitialManager().showWhenReady(new AdInterstitialListener(SettingsActivity.this));
		} else if (key.equals("key_burst_serial_shoot")) {
			showBurstDialog();
		}

		return false;
	}

	private void showVolumeKeyDialog() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle(R.string.setting_volume_key);
		dialog.setItems(volumeLabels, new VolumeKeyDialogListener(this));
		dialog.create().show();
	}

	private void showFocusDialog() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle(R.string.setting_focus_animetion);
		dialog.setItems(focusLabels, new FocusAnimationDialogListener(this));
		dialog.create().show();
	}

	private void showBurstDialog() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle(R.string.setting_burst_serial_shoot);
		dialog.setItems(burstLabels, new BurstShootDialogListener(this));
		dialog.create().show();
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		String key = preference.getKey();
		if (key.equals("key_autofocus")) {

			CheckBoxPreference cp = (CheckBoxPreference) findPreference("key_autofocus");
			cp.setChecked((Boolean) newValue);
			if ((Boolean) newValue)
				CameraController.getInstance().setFocusMode("auto");
			else
				CameraController.getInstance().setFocusMode(null);

		} else if (key.equals("key_grid")) {
			SettingsPrefs.setEnableGrid(getApplicationContext(),
					(Boolean) newValue);

			CheckBoxPreference cp = (CheckBoxPreference) findPreference("key_grid");
			cp.setChecked((Boolean) newValue);

		} else if (key.equals("key_shootvib")) {
			SettingsPrefs.setShootVib(getApplicationContext(), (Boolean) newValue);

			CheckBoxPreference cp = (CheckBoxPreference) findPreference("key_shootvib");
			cp.setChecked((Boolean) newValue);

		}

		return false;
	}

	/**
	 * Enables or disables the number and speed entries together and recolors the current
	 * serial-number summary, gray when disabled. It wraps the summary already set, so
	 * updateSummaries must have run first.
	 */
	void updateSerialEnabled(boolean serialEnabled) {
		findPreference("key_serialnumber")
				.setEnabled(serialEnabled);
		findPreference("key_serialspeed")
				.setEnabled(serialEnabled);

		CharSequence current = findPreference("key_serialnumber").getSummary();
		SpannableString span = new SpannableString(current);
		if (serialEnabled) {
			span.setSpan(new ForegroundColorSpan(0xff66ffff), 0, span.length(),
					0);
		} else {
			span.setSpan(new ForegroundColorSpan(Color.GRAY), 0, span.length(),
					0);
		}
		findPreference("key_serialnumber")
				.setSummary(span);
	}

	/**
	 * Type 1 lists back camera preview sizes and type 2 front ones; any other type, or a null
	 * list, shows no dialog. Labels read height x width, so a size 640 wide and 480 high appears
	 * as "480x640". The listener gets the same list and type, so a clicked index maps back to its
	 * size.
	 */
	public void showSaveSizeDialog(int type) {
		List<Camera.Size> sizes = null;

		switch (type) {
		case 1:
			sizes = CameraController.getInstance().getBackPreviewSizes();
			break;
		case 2:
			sizes = CameraController.getInstance().getFrontPreviewSizes();
			break;
		default:
			return;
		}

		if (sizes == null)
			return;

		int i = 0;
		String[] str = new String[sizes.size()];
		for (Camera.Size sz : sizes) {
			str[i] = sz.height + "x" + sz.width;
			i++;
		}

		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle(R.string.setting_save_size);
		dialog.setItems(str, new SizeChoiceDialogListener(this, sizes, type));
		dialog.create().show();
	}

	/**
	 * The seek bar starts at serialSpeed. The OK button has no listener of its own, so only the
	 * seek bar listener sees changes.
	 */
	public void showSerialSpeedDialog() {
		LayoutInflater factory = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View mview = factory.inflate(R.layout.set_serialspeed_dialog,
				(ViewGroup) findViewById(R.id.alertdialog_layout));

		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle(getString(R.string.setting_serial_speed));
		dialog.setView(mview);
		dialog.setPositiveButton("OK", null);
		((SeekBar) mview.findViewById(R.id.serialSeekBar))
				.setProgress(serialSpeed);
		((SeekBar) mview.findViewById(R.id.serialSeekBar))
				.setOnSeekBarChangeListener(new SerialSpeedSeekBarListener(this));
		dialog.create().show();
	}

	/**
	 * Text and seek bar both start at serialCount. When no limit is stored, the text shows the
	 * no-limit label and the seek bar is disabled. The checkbox mirrors the stored flag, and both
	 * its listener and the seek bar listener get the dialog view.
	 */
	public void showSerialNumberDialog() {

		LayoutInflater factory = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View mview = factory.inflate(R.layout.set_serialnumber_dialog,
				(ViewGroup) findViewById(R.id.alertdialog_layout));

		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle(getString(R.string.setting_serial_number));
		dialog.setView(mview);
		dialog.setPositiveButton("OK", null);

		TextView vn = (TextView) mview
				.findViewById(R.id.viewNumber);
		vn.setText(String.valueOf(serialCount));
		((SeekBar) mview.findViewById(R.id.serialSeekBar))
				.setProgress(serialCount);
		if (SettingsPrefs.getSerialLimit(this)) {
			vn.setText(getString(R.string.serial_number_nolimit));
			mview.findViewById(
					R.id.serialSeekBar).setEnabled(false);
		} else {
			mview.findViewById(R.id.serialSeekBar).setEnabled(true);
		}

		((SeekBar) mview.findViewById(R.id.serialSeekBar))
				.setOnSeekBarChangeListener(new SerialSeekBarListener(this,
						mview));
		((CheckBox) mview.findViewById(R.id.noSet)).setChecked(SettingsPrefs.getSerialLimit(this));
		mview.findViewById(R.id.noSet).setOnClickListener(
				new SerialNoLimitCheckListener(this, mview));

		dialog.create().show();
	}

	/**
	 * One DirectoryBrowser is shared by the list adapter, the item click listener, the reset
	 * button listener and the OK listener, so all of them see the same current directory. The
	 * dialog shows that directory beside the saved path.
	 */
	public void showSavePathDialog() {

		dialogPath = null;
		LayoutInflater factory = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View mview = factory.inflate(R.layout.set_savepath_dialog,
				(ViewGroup) findViewById(R.id.alertdialog_layout));

		final DirectoryBrowser currentBrowser = new DirectoryBrowser();

		AlertDialog.Builder dialog = new AlertDialog.Builder(this);

		dialog.setTitle(getString(R.string.setting_save_path));
		dialog.setView(mview);
		dialog.setPositiveButton("OK", new ChangeSavePathClickListener(this,
				currentBrowser));
		dialog.setNegativeButton("CANCEL", null);

		((ListView) mview.findViewById(R.id.listView))
				.setAdapter(currentBrowser.createAdapter(SettingsActivity.this,
						null));
		((ListView) mview.findViewById(R.id.listView))
				.setOnItemClickListener(new FileBrowserItemClickListener(this,
						currentBrowser, mview));
		mview.findViewById(R.id.initializePath).setVisibility(View.VISIBLE);
		mview.findViewById(R.id.initializePath).setOnClickListener(
				new ResetSavePathClickListener(this, mview,
						currentBrowser));

		dialogPath = currentBrowser.currentDir.toString();

		((TextView) mview.findViewById(R.id.currentDir))
				.setText(currentBrowser.currentDir.toString());
		((TextView) mview.findViewById(R.id.saveDir))
				.setText(savePath);

		dialog.create().show();
	}

	public void setTitleHighlighted(String key, String text) {
		SpannableString spFont = new SpannableString(text);
		spFont.setSpan(new ForegroundColorSpan(0xffffbf00), 0, spFont.length(), 0);
		findPreference(key).setTitle(spFont);
	}

	public void setSmallTitle(String key, String text) {
		SpannableString spFont = new SpannableString(text);
		spFont.setSpan(new RelativeSizeSpan(0.8f), 0, spFont.length(), 0);
		findPreference(key).setTitle(spFont);
	}

	/**
	 * Gives the same result as setSmallTitle; the autofocus, vibration and grid entries use this
	 * one.
	 */
	public void setSmallTitleAlt(String key, String text) {
		SpannableString spFont = new SpannableString(text);
		spFont.setSpan(new RelativeSizeSpan(0.8f), 0, spFont.length(), 0);
		findPreference(key).setTitle(spFont);
	}

	/**
	 * Every summary set through here gets the same colored span, and the key must exist in the
	 * loaded XML.
	 */
	private void setSummaryColored(String key, String text) {
		SpannableString spFont = new SpannableString(text);
		spFont.setSpan(new ForegroundColorSpan(0xff66ffff), 0, spFont.length(), 0);
		findPreference(key).setSummary(spFont);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Volume up and down are consumed on both press and release, so they do nothing on this
		// screen; all other keys take the default path.
		if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP
				|| event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN) {
			return true;

		} else {
			return super.dispatchKeyEvent(event);
		}
	}
}
