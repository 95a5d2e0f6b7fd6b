/*
 * Confirmation screen for a burst shoot. It takes the burst source stored on the application and
 * closes at once if there is none. Otherwise it binds its views, starts loading the photos with a
 * listener that receives this activity, wires the button and photo-tap listeners, and sets up ads.
 * The back key opens a non-cancelable confirmation dialog, and count refreshes are debounced
 * through one shared runnable on a main-thread handler. On destroy it releases the source and
 * clears it from the application.
 */
package soft.kinoko.SilentCamera.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brirovia.adlibs.admob.AdMob;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import soft.kinoko.SilentCamera.R;
import soft.kinoko.SilentCamera.burst.BurstSource;
import soft.kinoko.SilentCamera.burst.CapturedPhoto;

public class BurstShootConfirmActiviy extends Activity {



    int selectedCount;
    private BurstSource state;
    LayoutInflater inflater;
	/**
	 * A copy-on-write list: iterating it never throws ConcurrentModificationException, because
	 * each modification replaces the backing array.
	 */
	List<CapturedPhoto> photos = new CopyOnWriteArrayList<CapturedPhoto>();
	ViewGroup photoLayout;
	View progressLayout;
	View saveButton;
	View gifButton;
	CheckBox selectAllCheck;
	View cancelButton;
	TextView progressText;
	Handler handler;
	ProgressBar progressBar;
	ImageView photoView;
	ViewGroup thumbnailLayout;
	CapturedPhoto currentPhoto;
	private AdMob adMob;
	private AdcApplication app;
    AdcApplication adApp;

    @Override protected void onCreate(Bundle savedInstanceState) {
    	// Load AsyncTask early on the main thread
    	try {
			// On older platform versions AsyncTask's internal handler binds to the thread that
			// first loads the class, so forcing the load here ties it to the main thread.
			Class.forName("android.os.AsyncTask");
		} catch (ClassNotFoundException ignored) {
		}
        super.onCreate(savedInstanceState);


		// Must run before setContentView; requesting a window feature after the content is set
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.serial_shoot_confirm);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        app = (AdcApplication) getApplication();
        
		state = app.getSerialShootState();
        if (state == null) {
        	// Calling finish inside onCreate skips onStart and onResume, so onResume never touches
        	// the unset adMob; onDestroy null-checks state and adMob.
        	finish();
        }
        else {

            selectAllCheck = (CheckBox) findViewById(R.id.allCheck);
            progressBar = (ProgressBar) findViewById(R.id.progressbar);
            photoView = (ImageView) findViewById(R.id.photo);
            progressText = (TextView) findViewById(R.id.textProgressing);
            inflater = getLayoutInflater();
            photoLayout = (ViewGroup) findViewById(R.id.layoutPhotos);
            handler = new Handler();
            progressLayout = findViewById(R.id.layoutProgress);

			state.loadPhotos(getResources(), new BurstListener(this));

			cancelButton = findViewById(R.id.btnCancel);
			cancelButton.setOnClickListener(new BurstBackClickListener(this));

			saveButton = findViewById(R.id.btnSave);
			saveButton.setOnClickListener(new BurstStartClickListener(this));
			saveButton.setEnabled(false);

			selectAllCheck.setEnabled(false);
            selectAllCheck.setOnCheckedChangeListener(new BurstSelectAllListener(this));


            adMob = new AdMob(this);
            adMob.set("YOUR_BANNER_AD_UNIT_ID");

            adMob.buildAd();

            adMob.start((LinearLayout)findViewById(R.id.openxad));
            findViewById(R.id.photo).setOnClickListener(new BurstToggleUiListener(this));
            gifButton = findViewById(R.id.btnGif);
            gifButton.setEnabled(false);
            gifButton.setOnClickListener(new GifButtonClickListener(this));

            adApp = (AdcApplication) getApplication();
            adApp.setInterstitialManager(new com.brirovia.adlibs.admob.InterstitialManager(this, "YOUR_OTHER_AD_UNIT_ID").requestAd());
        }

    }

	/**
	 * One shared instance, so removeCallbacks in scheduleRefresh can cancel the pending post.
	 */
	private final Runnable refreshTask = new CountUpdateRunnable(this);

    @Override protected void onResume() {
        super.onResume();

        adMob.resume();
        findViewById(R.id.root_view).setVisibility(View.VISIBLE);
    }

    @Override protected void onPause() {

		super.onPause();
        adMob.pause();
    }

    @Override protected void onDestroy() {
    	AdcApplication application = (AdcApplication) getApplication();
    	if (state != null) {
			state.release();
    	}
		application.setSerialShootState(null);
    	if (adMob != null) {
    		adMob.destroy();
    	}
		super.onDestroy();
    }

    static BitmapDrawable decodePhotoDrawable(ContentResolver resolver, CapturedPhoto photo, int index) {
		BitmapFactory.Options options = new BitmapFactory.Options();
	    // RGB_565 stores 2 bytes per pixel instead of 4 and has no alpha, halving the memory of
	    // each decoded frame.
	    options.inPreferredConfig = Bitmap.Config.RGB_565;
		
	    Bitmap bmp = BitmapFactory.decodeByteArray(photo.data, 0, photo.data.length, options);
	    if (0 != photo.rotation) {
	    	Matrix matrix = new Matrix();
		    matrix.reset();
		    // Rotates around the centre; createBitmap with the matrix sizes the result to the
		    // rotated bounds, so a 640x480 frame turned 90 degrees comes out 480x640.
		    matrix.setRotate(photo.rotation, bmp.getWidth() / 2, bmp.getHeight() / 2);
		    bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
	    }
		return new BitmapDrawable(bmp);
	}

@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {
	boolean isHandled = false;
	switch (keyCode) {
	// Back never reaches the superclass here: it only opens the finish confirmation, and every
	// other key gets the default handling.
	case KeyEvent.KEYCODE_BACK:
		showFinishDialog();
		isHandled = false;
		break;
	default:
		isHandled = super.onKeyDown(keyCode, event);
		break;
	}
	return isHandled;
}

	protected void toggleUi() {
		// Anything not VISIBLE, including INVISIBLE, becomes VISIBLE; VISIBLE becomes GONE.
		int visibility = findViewById(R.id.layoutUIs).getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;

        findViewById(R.id.layoutUIs).setVisibility(visibility);
	}

    final void scheduleRefresh() {
		// Debounce: each call pushes the refresh back, so calls at 0 ms and 100 ms give a single
		// run at about 300 ms.
		handler.removeCallbacks(refreshTask);
		handler.postDelayed(refreshTask, 200);
    }

	public void showFinishDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Not cancelable, so back or an outside tap cannot dismiss it; only the yes or no button
		// closes it.
		builder.setMessage(R.string.dialog_serial_finish)
		.setCancelable(false)
		.setPositiveButton(android.R.string.yes, new ExitDialogListener(this))
		.setNegativeButton(android.R.string.no, new DialogCancelListener(this)).show();
	}

}
