/*
 * Opens the image file named by the "photo_data" intent extra, decodes it into a bitmap and shows
 * it in an ImageView that is placed by an explicit matrix. baseMatrix holds the translation that
 * centres the bitmap on the screen. updateMatrix copies it into currentMatrix and adds a
 * fit-to-screen scale about the screen centre, swapping the bitmap's sides when rotation is 90 or
 * 270. centerImage needs the bitmap and the screen size set first, and the button listeners get
 * this activity so they can drive these fields. While lock is held, the back key is swallowed.
 */
package soft.kinoko.SilentCamera.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brirovia.adlibs.admob.AdMob;
import com.brirovia.adlibs.admob.InterstitialManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.concurrent.locks.ReentrantLock;

import soft.kinoko.SilentCamera.R;
import soft.kinoko.SilentCamera.storage.DisplayUtil;

public class EditActivity extends Activity {

	Bitmap bitmap;
	private Point applicationScreenSize;
	private ImageView imageView;
	File photoFile;

	int screenCenterX;
	int screenCenterY;

	int imageCenterX;
	int imageCenterY;

	private Matrix currentMatrix = new Matrix();// 現在のマトリックス

	Matrix baseMatrix = new Matrix();// 拡大と移動をするマトリックス
	Matrix tempMatrix = new Matrix();// 使いまわす用

	int rotation = 0;

	private AdMob adMob;
	AdcApplication app;
	
	/**
	 * onKeyDown checks isLocked, which is true whichever thread holds the lock.
	 */
	volatile ReentrantLock lock = new ReentrantLock();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final Intent intent = getIntent();
		// No intent or no "photo_data" extra: nothing to edit.
		if (intent == null || !intent.hasExtra("photo_data")) {
			finish();
			return;
		}
		setContentView(R.layout.edit);

		imageView = (ImageView) findViewById(R.id.image);
		imageView.setScaleType(ImageView.ScaleType.MATRIX);

		// Screen size feeds both the centring translation and the fit scale, so it must be read
		// before the bitmap is placed.
		applicationScreenSize = DisplayUtil.getDisplaySize(this);

		findViewById(R.id.progressLayout).setOnTouchListener(
				new EditTouchListener(this));

		String photoData = intent.getExtras().getString("photo_data");
		photoFile = new File(photoData);
		try {
			// ビットマップ生成
			FileInputStream in = new FileInputStream(photoFile);
			bitmap = BitmapFactory.decodeStream(in);
			in.close();
			// A file that does not decode leaves nothing to edit.
			if (bitmap == null) {
				finish();
				return;
			}

			// The screen centre is the pivot of the fit scale in updateMatrix.
			screenCenterX = (applicationScreenSize.x / 2);
			screenCenterY = (applicationScreenSize.y / 2);

			imageCenterX = bitmap.getWidth() / 2;
			imageCenterY = bitmap.getHeight() / 2;

			// マトリックス設定
			centerImage();

			imageView.setImageBitmap(bitmap);
		} catch (IOException e) {
			e.printStackTrace();
			finish();
			return;
		}

		imageView.setOnClickListener(new ToggleUiListener(this));

		findViewById(R.id.cancel).setOnClickListener(new CenterImageListener(this));

		findViewById(R.id.flipVertical).setOnClickListener(new FlipVerticalListener(this));
		findViewById(R.id.flipHorizontal).setOnClickListener(new FlipHorizontalListener(this));

		findViewById(R.id.rotateClockwise).setOnClickListener(new RotateRightListener(this));
		findViewById(R.id.rotateCounterclockwise).setOnClickListener(new RotateLeftListener(this));

		findViewById(R.id.save).setOnClickListener(new ProcessLockListener(this));
		
		// The banner is set up only after the bitmap has loaded, so the early returns above leave
		// adMob null, which onDestroy checks for.
		adMob = new AdMob(this);
		adMob.set("ca-app-pub-0000000000000000/0000000000");
		adMob.buildAd();
		adMob.start((LinearLayout) findViewById(R.id.openxad));

		app = (AdcApplication) getApplication();
		app.setInterstitialManager(new InterstitialManager(this, "ca-app-pub-0000000000000000/1111111111").requestAd());
	}

	@Override
	protected void onResume() {
		super.onResume();
		adMob.resume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		adMob.pause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The view lets go of the bitmap before it is recycled, so it never draws a recycled
		// bitmap.
		if (imageView != null) {
			imageView.setImageBitmap(null);
		}
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
		if (adMob != null) {
			adMob.destroy();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && lock.isLocked()) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	final void updateMatrix() {
		// Each call starts again from baseMatrix, so scales never pile up; bitmap must be non-null
		// here.
		currentMatrix.reset();
		currentMatrix.set(baseMatrix);
		float scale;
		// At 90 or 270 degrees width and height swap, so the bitmap's height is compared with the
		// screen width. A 4000x3000 bitmap on a 1000x2000 screen at 0 degrees gives min(0.25, 0.667)
		// = 0.25.
		if (rotation % 180 == 0) {
			scale = Math.min((float) applicationScreenSize.x
					/ bitmap.getWidth(), (float) applicationScreenSize.y
					/ bitmap.getHeight());
		} else {
			scale = Math.min((float) applicationScreenSize.x
					/ bitmap.getHeight(), (float) applicationScreenSize.y
					/ bitmap.getWidth());
		}
		// baseMatrix already puts the bitmap's centre on the screen centre, so scaling about that
		// point keeps it there. A 4000x3000 bitmap on a 1000x2000 screen is moved by (-1500,
		// -500), its centre (2000, 1500) lands on (500, 1000), and the 0.25 scale leaves that
		// point fixed.
		currentMatrix.postScale(scale, scale, screenCenterX, screenCenterY);

		imageView.setImageMatrix(currentMatrix);
		imageView.invalidate();
	}

	final void centerImage() {
		// Resetting rotation and both matrices drops any earlier flip or turn, so the image
		// returns to its first, unedited placement.
		rotation = 0;

		baseMatrix.reset();
		tempMatrix.reset();

		// This is integer division, so an odd difference is rounded toward zero and the image may
		// sit up to half a pixel off centre.
		baseMatrix.postTranslate(
				(applicationScreenSize.x - bitmap.getWidth()) / 2,
				(applicationScreenSize.y - bitmap.getHeight()) / 2);

		updateMatrix();
	}

}
