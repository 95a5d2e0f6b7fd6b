/*
 * Main camera screen, driven through the CameraController singleton. If no camera is available at
 * creation or resume, an error dialog is built and shown, and that non-null dialog field makes the
 * resume, pause and stop paths skip their view and controller work. onCreate builds views, menu
 * controllers, countdown timer, ads and overlays once. onResume re-reads preferences and reapplies
 * preview sizes, zoom, exposure, volume-key action, serial-shoot quality, focus mode and flash,
 * because onStop releases the camera each time. Continuous capture has two paths:
 * toggleSerialCapture, keyed on the controller's serial state, and onSerialButtonClicked, keyed on
 * the button's selected state, which ends in the confirm step.
 */
package soft.kinoko.SilentCamera.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.oblelio.orientation.OrientationTracker;
import com.brirovia.adlibs.admob.AdMob;

import java.io.File;

import soft.kinoko.SilentCamera.R;
import soft.kinoko.SilentCamera.camera.CameraController;
import soft.kinoko.SilentCamera.camera.CountdownTimer;
import soft.kinoko.SilentCamera.camera.RotationHandler;
import soft.kinoko.SilentCamera.input.KeyHandler;
import soft.kinoko.SilentCamera.media.FocusIndicator;
import soft.kinoko.SilentCamera.media.GridOverlay;
import soft.kinoko.SilentCamera.media.MediaQuery.MediaCursor;
import soft.kinoko.SilentCamera.media.MediaQuery.MediaItem;
import soft.kinoko.SilentCamera.media.MediaQuery.MediaQueryBuilder;
import soft.kinoko.SilentCamera.menu.EffectMenuClickListener;
import soft.kinoko.SilentCamera.menu.FlashMenuClickListener;
import soft.kinoko.SilentCamera.menu.SwitchCameraClickListener;
import soft.kinoko.SilentCamera.menu.MenuToggleListener;
import soft.kinoko.SilentCamera.menu.SerialShootMenuClickListener;
import soft.kinoko.SilentCamera.menu.TimerMenuClickListener;
import soft.kinoko.SilentCamera.storage.DisplayUtil;
import soft.kinoko.SilentCamera.storage.SettingsPrefs;
import soft.kinoko.SilentCamera.storage.writer.ImageSaver;
import soft.kinoko.SilentCamera.storage.writer.SaverFactory;
import soft.kinoko.SilentCamera.view.CameraView;
import soft.kinoko.SilentCamera.view.PicturePreviewView;

public class CameraActivity extends Activity {

	/**
	 * Updates the counter text with count when run; since a single shared instance is kept, the
	 * value shown is whatever count holds at the moment it runs, not when it was posted.
	 */
	public class ShootCountUpdater implements Runnable {
		public int count;

		public void run() {
			// Concatenating with an empty string makes a CharSequence; passing the int alone would
			// pick the setText overload that treats it as a string resource id.
			shootCountText.setText("" + count);
		}
	}


	private static final String logTag = CameraActivity.class.getSimpleName();
	boolean autoFocus;
    CameraView previewView;

    private AdMob adMob;
    
	int zoomLevel = 0;
	
	private boolean burstEnabled;
	private int serialShootSpeed;
	
	Vibrator vibrator;
	
	private TextView shootCountText;

	ImageButton serialShootButton;
	SeekBar zoomSeekBar;
	Handler handler;
	private SeekBar speedSeekBar;
	ViewGroup progressLayout;

	ImageView timerCountView;
	private boolean initialized = false;

	private Camera.Parameters cameraParameters = null;
	private SerialShootMenuClickListener serialShootController;
	private SwitchCameraClickListener switchCameraController;
	private FlashMenuClickListener flashController;
	MenuToggleListener menuArrowState;
	private EffectMenuClickListener effectMenu;
	TimerMenuClickListener selfTimerController;
	public CountdownTimer timerCountController;

	protected int countdownMillis = 2000;
	protected long refreshIntervalMs = 200L;
	/**
	 * Non-null only when the camera could not be opened; the lifecycle methods use it as the flag
	 * to skip camera and view work, and nothing here clears it once set.
	 */
	private Dialog errorDialog = null;

	int photoCount;
	private GridOverlay gridController;
	private OrientationTracker rotationHelper;
	RotationHandler overlayView;
	/**
	 * Current exposure step read by getExposureIcon; reset to 0 whenever the exposure buttons are
	 * set up.
	 */
	int exposureValue = 0;
	FocusIndicator focusEffect;
	int focusAnimation = 0;
	private KeyHandler keyHandler = new KeyHandler();
	View shootButton;

	ShootCountUpdater shootCountUpdater = new ShootCountUpdater();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	// Load AsyncTask early on the main thread
    	try {
			Class.forName("android.os.AsyncTask");
		} catch (ClassNotFoundException ignored) {
		}

		super.onCreate(savedInstanceState);
	    // When the dialog is created here the rest of onCreate is skipped, so views, controllers
	    // and ads stay null; onStop and onDestroy null-check what they touch.
	    if (CameraController.getInstance().getCamera() == null) {
	    	createErrorDialog();
	    }
	    if (errorDialog == null) {
			CameraController.getInstance().setErrorListener(new CameraErrorListener(this));
			// Until an out-camera width has been saved, devices on API 11 and later get focus
			// animation 1 as their stored setting.
			if (!SettingsPrefs.getPrefs(getApplicationContext()).contains("out_camera_width")) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    SettingsPrefs.setFocusAnimation(getApplicationContext(), 1);
                }
			}
	        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	        setContentView(R.layout.main);
	        shootButton = findViewById(R.id.shooting);
	        serialShootButton = (ImageButton) findViewById(R.id.serialShooting);

	        // An ACTION_IMAGE_CAPTURE request from another app wants a single picture back, so the
	        // gallery and both serial-shoot entries are hidden.
	        if ("android.media.action.IMAGE_CAPTURE".equals(getIntent().getAction())) {
	        	findViewById(R.id.goToGallery).setVisibility(View.GONE);
	        	serialShootButton.setVisibility(View.GONE);
	            findViewById(R.id.menuSerialShoot).setVisibility(View.GONE);
	        }
	        
	        if (!CameraController.getInstance().hasFrontCamera()) {
		        findViewById(R.id.menuSwitchCamera).setVisibility(View.GONE);
	        }
	        
	        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
	        // Inflated with no parent and never attached to the screen; only its maximum and
	        // progress are used, by updateSerialShootSettings.
	        speedSeekBar  = (SeekBar) inflater.inflate(R.layout.serial_shoot_speed, null).findViewById(R.id.serialShootSpeedSeekBar);
	
	        handler = new Handler();
	        progressLayout = (ViewGroup) findViewById(R.id.progressLayout);
		    serialShootController = new SerialShootMenuClickListener(this);
		    serialShootController.setSerialButton(serialShootButton);

            switchCameraController = new SwitchCameraClickListener(this);

            flashController = new FlashMenuClickListener(this);
            effectMenu = new EffectMenuClickListener(this, (CameraView) findViewById(R.id.preview));
            menuArrowState = new MenuToggleListener();
            selfTimerController = new TimerMenuClickListener(this);
            timerCountController = new CountdownTimer(this);
            timerCountView = (ImageView) findViewById(R.id.timerCount);
            timerCountController.setIconView(timerCountView);
            timerCountController.setListener(new DisableSerialOnCountdownListener(this));

	        
	        findViewById(R.id.menuArrow).setOnClickListener(new ClickRelayListener(this));

            vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

			adMob = new AdMob(this);
				adMob.set("YOUR_BANNER_AD_UNIT_ID");

				adMob.buildAd();

			adMob.start((LinearLayout)findViewById(R.id.openxad));

            shootCountText = (TextView) findViewById(R.id.textSerialShootCount);


	        Point displaySize = DisplayUtil.getDisplaySize(this);

			focusEffect = new FocusIndicator((ImageView) findViewById(R.id.focusEffect), displaySize);
	        gridController = new GridOverlay((ImageView) findViewById(R.id.grid), displaySize);
			focusEffect.prepare();
	    }
    }

    @Override
	protected void onStart() {
		super.onStart();
	}
    
    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume because onStop releases the camera each time.
        if (CameraController.getInstance().getCamera() == null) {
            createErrorDialog();
        }
        if (errorDialog == null) {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
            setControlsEnabled(true);

            autoFocus = pref.getBoolean("key_autofocus", true);
            focusAnimation = SettingsPrefs.getFocusAnimation(getApplicationContext());

            final int outCameraWidth = SettingsPrefs.getOutCameraWidth(this);
            final int outCameraHeight = SettingsPrefs.getOutCameraHeight(this);
            final int frontCameraWidth = SettingsPrefs.getFrontCameraWidth(this);
            final int frontCameraHeight = SettingsPrefs.getFrontCameraHeight(this);

            previewView = (CameraView) findViewById(R.id.preview);
            previewView.setOutCameraSize(outCameraWidth, outCameraHeight);
            previewView.setFrontCameraSize(frontCameraWidth, frontCameraHeight);
            // Surface-change handling is off from here on and turned back on in onPause.
            previewView.setSurfaceChangedEnable(false);
            previewView.updateSupportedSizes();

            overlayView = new RotationHandler((ViewGroup) findViewById(R.id.overlay));

            setupZoom();

            // A new overlay handler and orientation tracker are built on each resume; the tracker
            // feeds rotation changes to the overlay, is stopped in onPause, and only the latest
            // one is released in onDestroy.
            rotationHelper = new OrientationTracker(this);
            rotationHelper.setListener(overlayView);
    	    
    	    shootButton.setOnClickListener(new ShootClickListener(this));
		    serialShootButton.setOnClickListener(new SerialShootClickListener(this));

		    findViewById(R.id.goToGallery).setOnClickListener(new GalleryOpenListener(this));
		    
		    setupEffectMenu();

	        findViewById(R.id.menuFlash).setOnClickListener(flashController);
	        findViewById(R.id.menuSwitchCamera).setOnClickListener(switchCameraController);
	        findViewById(R.id.menuSelfTimer).setOnClickListener(selfTimerController);
	        findViewById(R.id.menuSerialShoot).setOnClickListener(serialShootController);
	        findViewById(R.id.menuSettings).setOnClickListener(new SettingsOpenListener(this));
		    findViewById(R.id.menuContainer).setVisibility(View.VISIBLE);
	        
			// Reapplied on each resume so preference changes take effect when the screen comes
			// back.
			applyCameraSettings();
			
				progressLayout.setOnTouchListener(new ConsumeTouchListener(this));
	
			if (autoFocus) {
				((ImageView)findViewById(R.id.modeFocus)).setImageResource(R.drawable.ic_focus_auto_small);
				CameraController.getInstance().setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
			}
			else {
				((ImageView)findViewById(R.id.modeFocus)).setImageResource(R.drawable.ic_focus_manual_small);
				// Manual focus is expressed as a null focus mode.
				CameraController.getInstance().setFocusMode(null);
			}
			
			CameraController.getInstance().applyFlashMode(this, flashController.getFlashMode());
			updatePicturePreview();
			selfTimerController.showTimerCount();
			
			this.gridController.setVisible(SettingsPrefs.isEnableGrid(getApplicationContext()));
        }

        // Showing the dialog takes the place of starting orientation tracking and ads, which may
        // not exist on that path.
        if (errorDialog != null) {
        	errorDialog.show();
        }
        else {
	        rotationHelper.start();
	    	adMob.resume();
        }
    }
    
    @Override
    protected void onPause() {
		super.onPause();
		if (errorDialog == null) {
	    	adMob.pause();
	        // The pending countdown is cancelled with the current timer length.
	        this.timerCountController.cancelCountdown(this.selfTimerController.getTimerSeconds());
	        this.serialShootButton.setVisibility(View.VISIBLE);
	        previewView.setSurfaceChangedEnable(true);

	        rotationHelper.stop();
		}
	}

    @Override
    protected void onStop() {
        super.onStop();
        if (errorDialog == null) {
	        this.serialShootButton.setSelected(false);
			this.progressLayout.setVisibility(View.GONE);
		}

		if (focusEffect != null) {
			focusEffect.cancel();
		}

        // The camera is released on every stop, error path included; onResume checks it again.
        CameraController.getInstance().release();
    }

    @Override protected void onDestroy() {
    	super.onDestroy();
    	
    	// previewView is null when no resume got past the camera check.
    	if (previewView != null) {
    		this.previewView.setSurfaceDestroyEnable(false);
    	}

    	CameraController.getInstance().resetCamera();

    	if (adMob != null) {
    	adMob.destroy();
		}
		if (focusEffect != null) {
			focusEffect.release();
		}
		if (gridController != null) {
			gridController.release();
		}
    	if (rotationHelper != null) {
    		rotationHelper.release();
    	}
    }

    private void updateSerialShootSettings() {
    	this.burstEnabled = SettingsPrefs.isBurstSerialShoot(this);
		Log.d("updateSerialShoot", "burst:" + burstEnabled);

		this.serialShootSpeed = SettingsPrefs.getSerialSpeed(this);
    	// Quality falls linearly from 130 at speed 0 to 10 at the seek bar's maximum; float
    	// division keeps the step exact, so with a maximum of 10 and speed 5 it is 130 -
    	// (int)(12.0 * 5) = 70.
    	final int maxQuality = 130;
		CameraController.getInstance().setQuality(maxQuality
				- (int) (((float) (maxQuality - 10) / (float) this.speedSeekBar.getMax()) * this.serialShootSpeed));
        speedSeekBar.setProgress(serialShootSpeed);
        serialShootButton.setEnabled(true);
        shootCountText.setVisibility(View.GONE);
        shootCountText.setText("");
        
        if (this.burstEnabled) {
        	this.serialShootButton.setImageResource(R.drawable.ic_serial_shoot_burst);
        }
        else {
            this.serialShootButton.setImageResource(R.drawable.ic_serial_shoot_normal);
        }
    }

    final void toggleSerialCapture() {
		// The controller's own serial state decides whether this call stops or starts, so repeated
		// calls alternate.
		if (CameraController.getInstance().isSerialActive()) {
			CameraController.getInstance().cancelSerialShoot();
			setControlsEnabled(true);
        	findViewById(R.id.menuContainer).setVisibility(View.VISIBLE);
		}
		else {
	        Toast.makeText(getApplicationContext(), R.string.start_serial_shoot, Toast.LENGTH_SHORT).show();
	        // Starting hides the controls, timer icon and menu and resets the counter to 0; the
	        // stop branch above brings controls and menu back.
	        setControlsEnabled(false);
	        timerCountView.setVisibility(View.GONE);
			findViewById(R.id.menuContainer).setVisibility(View.GONE);

	        shootCountText.setText("0");
	        shootCountText.setVisibility(View.VISIBLE);

	        CameraController.getInstance().startSerialShoot(new SerialShootResultListener(this));
		}
	}

	protected void onSerialButtonClicked(View v) {
		// The button's selected state is the mode flag: the first click selects it and starts
		// frame capture, the next deselects it, stops capture and starts the confirm step.
		v.setSelected(!v.isSelected());
		
		if (v.isSelected()) {
			if (this.menuArrowState.isOpen()) {
				// An open menu is closed by simulating a tap on its arrow, so the arrow's own
				// listener does the closing.
				findViewById(R.id.menuArrow).performClick();
			}
			setControlsEnabled(false);
			timerCountView.setVisibility(View.GONE);
			findViewById(R.id.menuContainer).setVisibility(View.GONE);
	        Toast.makeText(getApplicationContext(), R.string.start_serial_shoot, Toast.LENGTH_SHORT).show();
	        
	        CameraController.getInstance().startFrameCapture(this, new FrameCaptureListener(this));
		}
		else {
			findViewById(R.id.menuContainer).setVisibility(View.VISIBLE);
			timerCountView.setVisibility(View.VISIBLE);
	        CameraController.getInstance().stopFrameCapture();
	        Toast.makeText(getApplicationContext(), R.string.stop_serial_shoot, Toast.LENGTH_SHORT).show();
	        // The saved frames are handed to the confirm screen once their saves are written.
	        CameraController.getInstance().startSerialConfirm(new SerialConfirmProgressListener(this));
	        setControlsEnabled(true);
		}
	}

	private void createErrorDialog() {
		// The dialog is only built here and shown from onResume; the OK button has no listener of
		// its own, so it just dismisses, which triggers the dismiss listener.
		errorDialog = new AlertDialog.Builder(this)
			.setTitle(R.string.title_faild_camera_open)
		    .setMessage(R.string.msg_faild_camera_open)
		    .setPositiveButton(android.R.string.ok, null).create();
		errorDialog.setOnDismissListener(new FinishOnDismissListener(this));
	}

	public void triggerShoot() {
		// Goes through whatever click listener the serial button has, set in onResume.
		this.serialShootButton.performClick();
	}

    private void setupEffectMenu() {
		// getCamera is assumed non-null here, which holds because this runs only from onResume
		// after the camera check passed.
		cameraParameters = CameraController.getInstance().getCamera().getParameters();
		if (cameraParameters.getSupportedColorEffects() == null) {
			switchCameraController.setSuppressEffectMenu(true);
			findViewById(R.id.menueffect).setVisibility(View.GONE);
		}

		// Either missing list suppresses the effect menu.
		if (cameraParameters.getSupportedSceneModes() == null) {
			switchCameraController.setSuppressEffectMenu(true);
			findViewById(R.id.menueffect).setVisibility(View.GONE);
		}

		// The listener is set even when the menu entry is hidden.
		findViewById(R.id.menueffect).setOnClickListener(effectMenu);
    }

    private void setupZoom() {
    	zoomSeekBar = (SeekBar) findViewById(R.id.zoomSeekBar);
        // Zoom is a 0 to 100 scale here, reset to 0 on each resume.
        zoomSeekBar.setMax(100);
        if (CameraController.getInstance().isZoomSupported()) {
	    	findViewById(R.id.zoom).setVisibility(View.VISIBLE);
			zoomLevel = 0;
			CameraController.getInstance().setStepZoom(zoomLevel);
	        // The listener is attached before resetting the progress, so a bar left at another
	        // value reports the change to 0 to it.
	        zoomSeekBar.setOnSeekBarChangeListener(new ZoomSeekBarListener(this));
	        zoomSeekBar.setProgress(0);
		}
		else {
			// INVISIBLE rather than GONE keeps the zoom area's space in the layout.
			findViewById(R.id.zoom).setVisibility(View.INVISIBLE);
		}
    }
    
    public void applyCameraSettings() {
		setupVolumeKey();
		setupExposure();
		updateSerialShootSettings();
	}

	private void setupVolumeKey() {
		KeyHandler.VolumeKeyListener volumeAction = null;
		
		// Values 0, 1 and 2 select the zoom, shutter and exposure listeners, any other value gets
		// the no-op one; rebuilt on every resume.
		switch (SettingsPrefs.getVolumeKey(getApplicationContext())) {
		case 0:
			volumeAction = new ZoomVolumeKeyListener(this);
			break;
		case 1:
			volumeAction = new ShutterVolumeKeyListener(this);
			break;
		case 2:
			volumeAction = new ExposureVolumeKeyListener(this);
			break;
		default:
			volumeAction = new NoOpVolumeKeyListener(this);
			break;
		}
		
    	keyHandler.setVolumeListener(volumeAction);
	}

    private void setupExposure() {
        // API 14 and later get the exposure seek bar; older devices get the plus and minus
        // buttons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
        	setupExposureSeekBar();
        }
        else {
        	setupExposureButtons();
		}
	}

    private void setupExposureButtons() {
    	int minExposure = CameraController.getInstance().getCamera().getParameters().getMinExposureCompensation();
		int maxExposure = CameraController.getInstance().getCamera().getParameters().getMaxExposureCompensation();
        int mExposureValue = CameraController.getInstance().getCamera().getParameters().getExposureCompensation();
        // The button path starts the step count at 0 whatever compensation the camera currently
        // holds.
        exposureValue = 0;

        ImageView image = (ImageView) findViewById(R.id.image_exposure_count);
        final ImageButton plus = (ImageButton) findViewById(R.id.btn_exposure_plus);
        final ImageButton minus = (ImageButton) findViewById(R.id.btn_exposure_minus);

        // In the Camera API a maximum of 0 means exposure compensation is unsupported, so the
        // controls are hidden.
        if (maxExposure <= 0) {
            image.setVisibility(View.GONE);
            plus.setVisibility(View.GONE);
            minus.setVisibility(View.GONE);
        }
        else {
            image.setVisibility(View.VISIBLE);

            plus.setVisibility(View.VISIBLE);
            plus.setOnClickListener(new ExposureUpListener(this, maxExposure, image));
            minus.setVisibility(View.VISIBLE);
            minus.setOnClickListener(new ExposureDownListener(this, minExposure, image));
        }
    }

    int getExposureIcon(int val) {
    	String sign = exposureValue >= 0 ? "plus" : "minus";
		// The drawable name comes from the exposureValue field: -2 gives ic_exposure_minus_2 and 0
		// gives ic_exposure_plus_0; getIdentifier returns 0 if no such drawable exists.
		return getResources().getIdentifier("ic_exposure_" + sign + "_" + Math.abs(exposureValue), "drawable", getPackageName());
    }

    private void setupExposureSeekBar() {
    	int minExposure = CameraController.getInstance().getCamera().getParameters().getMinExposureCompensation();
		int maxExposure = CameraController.getInstance().getCamera().getParameters().getMaxExposureCompensation();
        int mExposureValue = CameraController.getInstance().getCamera().getParameters().getExposureCompensation();
        
        Log.d("exposure", "mExposureValue :" + mExposureValue);
        Log.d("exposure", "mMaxExposure :" + maxExposure);
        Log.d("exposure", "mMinExposure :" + minExposure);
        
    	if (maxExposure <= 0) {
    		findViewById(R.id.menuExposure).setVisibility(View.GONE);
    		findViewById(R.id.minus).setVisibility(View.GONE);
    		findViewById(R.id.plus).setVisibility(View.GONE);
    	}
    	else {
    		findViewById(R.id.menuExposure).setVisibility(View.VISIBLE);
    		findViewById(R.id.minus).setVisibility(View.VISIBLE);
    		findViewById(R.id.plus).setVisibility(View.VISIBLE);

    		final SeekBar exposureController = (SeekBar) findViewById(R.id.menuExposure);
    		// Progress 0 corresponds to the minimum exposure compensation
    		int maxProgress = (0 - minExposure) + maxExposure;
    		exposureController.setMax(maxProgress);
			// Example: min -2, max 2 and current 1 give a maximum of 4 and progress 3; Math.min
			// keeps a current value above max within range.
			int progress = Math.min(maxProgress, mExposureValue +(0 - minExposure));
    		exposureController.setProgress(progress);

    		SeekBar.OnSeekBarChangeListener listener = new ExposureSeekListener(this, minExposure, maxExposure);
    		exposureController.setOnSeekBarChangeListener(listener);
			// setProgress notifies only on a change, so the listener is called directly to apply
			// the starting value once.
			listener.onProgressChanged(exposureController, progress, true);
    	}
    }

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		switch (event.getAction()) {
		case KeyEvent.ACTION_DOWN:
			// On key down, MENU taps the menu arrow if it is enabled; the event still continues to
			// the normal dispatch below.
			if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
				View menu = findViewById(R.id.menuArrow);
				if (menu.isEnabled()) {
					menu.performClick();
				}
			}
			break;
		}
		// The key handler only sees events the superclass did not consume, because ||
		// short-circuits.
		return super.dispatchKeyEvent(event) || keyHandler.handleKeyEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Any touch-down reaching the activity starts an autofocus unless the camera is busy,
			// and disables the zoom bar.
			if (!CameraController.getInstance().isBusy()) {
				zoomSeekBar.setEnabled(false);
				CameraController.getInstance().autoFocus(new TouchFocusListener(this));
			}
			break;
		}
		// Returning true keeps the rest of the gesture coming to this activity.
		return true;
	}

	void setControlsEnabled(boolean enable) {
    	shootButton.setEnabled(enable);
    	findViewById(R.id.picture).setEnabled(enable);
    	findViewById(R.id.goToGallery).setEnabled(enable);
    	findViewById(R.id.zoomSeekBar).setEnabled(enable);
    }

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 1 opens the chosen image in PictureActivity; request 2 hands it back as this
		// activity's result and finishes. data is assumed non-null on RESULT_OK.
		switch (requestCode) {
			case 1:
				if (RESULT_OK == resultCode) {
					Uri imageUri = data.getData();
					Intent i = new Intent(getApplicationContext(), PictureActivity.class);
					i.setData(imageUri);
					startActivity(i);
				}
				break;

			case 2:
				if (RESULT_OK == resultCode) {
					Uri imageUri = data.getData();
					Intent i = new Intent(getApplicationContext(), PictureActivity.class);
					i.setData(imageUri);
					setResult(RESULT_OK, i);
					finish();
				}
				break;
		}
	}

   	final void scheduleShootFeedback() {
		// A new Handler binds to the calling thread's looper, so this must be called from a looper
		// thread such as the main one; the vibrate task runs 150 ms later.
		new Handler().postDelayed(new ShootEffectVibrateTask(this), 150);
   	}

   	final void showShootEffect() {
    	findViewById(R.id.shootEffect).setVisibility(View.VISIBLE);
   		// The shoot-effect view is shown now and a task is posted 150 ms later.
   		new Handler().postDelayed(new HideShootEffectTask(this), 150);
    }

    final void countPhotos() {
    	ImageSaver saver = SaverFactory.createDefault(this);
    	File dir = saver.getDirectory();
        MediaCursor mediaCursor = new MediaQueryBuilder(getApplicationContext())
        				.setDirectory(dir)
        				.setSortOrder("date_added", "DESC")
        				.query();
        // The sort order doesn't change the count; this is the number of media entries in the
        // default saver's directory.
        photoCount = mediaCursor.getCount();
    }

    final void showLatestPicture() {
    	new LatestPictureLoader(this).execute();
    }

    private void updatePicturePreview() {
        final ImageSaver saver = SaverFactory.createDefault(this);
        final PicturePreviewView thumbnail = (PicturePreviewView) findViewById(R.id.picture);
        final File dir = saver.getDirectory();

        MediaCursor mediaCursor = new MediaQueryBuilder(getApplicationContext())
        				.setDirectory(dir)
        				.setSortOrder("date_added", "DESC")
        				.query();
        MediaItem item = mediaCursor.getItem();
        // The newest entry comes first because of the descending date_added sort; an empty
        // directory gives a null item, which clears the thumbnail and is passed as-is to the click
        // listener.
        final Bitmap image = item == null ? null : mediaCursor.getItem().loadMicroThumbnail();
        thumbnail.setImageBitmap(image);
        thumbnail.setOnClickListener(new CameraPictureOpenListener(this, item));
    }

}
