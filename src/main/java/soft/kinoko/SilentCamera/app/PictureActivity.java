/*
 * Shows the pictures of the folder holding the URI in the intent data, one per page of a
 * ViewPager, starting at that URI. A MediaQuery for that folder yields a cursor that is moved to
 * the URI and handed to the PictureAdapter. The rotate button hides for GIFs. Button listeners are
 * set in onStart and each gets this activity, while the back key sometimes shows an interstitial
 * stored in the application.
 */
package soft.kinoko.SilentCamera.app;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.brirovia.adlibs.admob.AdMob;
import com.brirovia.adlibs.admob.InterstitialManager;

import java.util.Random;

import soft.kinoko.SilentCamera.R;
import soft.kinoko.SilentCamera.media.MediaQuery;
import soft.kinoko.SilentCamera.media.MediaQuery.MediaCursor;
import soft.kinoko.SilentCamera.media.MediaQuery.MediaItem;
import soft.kinoko.SilentCamera.view.PictureAdapter;

public class PictureActivity extends Activity {
	private static final String TAG = PictureActivity.class.getSimpleName();

	ViewPager pager;
	MediaCursor pictures;
	MediaQuery pictureSource;
	ViewGroup progressLayout;

	Runnable shareRunnable = new ShareImageRunnable(this);

	/**
	 * Created with this activity when the activity is constructed on the main thread.
	 */
	final Handler handler = new PictureUpdateHandler(this);

	private Bitmap bitmap;

	private AdMob adMob;
	AdcApplication app;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.picture);

		progressLayout = (ViewGroup) findViewById(R.id.progressLayout);
		progressLayout.setOnTouchListener(new PictureTouchBlocker(this));

		adMob = new AdMob(this);
		adMob.set("ca-app-pub-0000000000000000/0000000000");
		adMob.buildAd();
		adMob.start((LinearLayout) findViewById(R.id.openxad));

		app = (AdcApplication) getApplication();
		// Stored in the application so onKeyDown can fetch it later.
		app.setInterstitialManager(new InterstitialManager(this, "ca-app-pub-0000000000000000/1111111111").requestAd());

		// Ads are built before this check, so adMob exists even when the activity ends early, and
		// onDestroy can destroy it.
		Uri data = getIntent().getData();

		// A missing URI shows a toast and ends the activity.
		if (data == null) {
			Toast.makeText(getApplicationContext(), R.string.picture_not_found,
					Toast.LENGTH_SHORT).show();
			finish();
			return;
		} else {
			pager = (ViewPager) findViewById(R.id.pager);

			pictureSource = new MediaQuery.MediaQueryBuilder(
					getApplicationContext()).setDirectoryFromUri(data).build();
			pictures = pictureSource.query();
			// An empty folder clears the pager and ends the activity.
			if (pictures.getCount() == 0) {
				pager.setAdapter(null);
				Toast.makeText(getApplicationContext(), "no",
						Toast.LENGTH_SHORT).show();
				finish();
				return;
			}
			// Moving first makes getItem and getPosition refer to the opened picture, so the pager
			// starts on it.
			pictures.moveToUri(data);
			updateRotateButton(pictures.getItem());

			PictureAdapter adapter = new PictureAdapter(getApplicationContext(),
					pictures);

			pager.setAdapter(adapter);
			pager.setCurrentItem(pictures.getPosition());
			pager.setOnPageChangeListener(new PicturePageChangeListener(this));

			findViewById(R.id.rotate).setOnClickListener(
					new PictureEditClickListener(this));
		}

	}

	protected void updateRotateButton(MediaItem item) {
		// Comparing from the literal avoids an error on a null mimeType; an unknown type counts as
		// not GIF, so the button shows.
		setRotateVisible(!"image/gif".equals(item.mimeType));
	}

	protected void setRotateVisible(boolean visible) {
		if (visible) {
			findViewById(R.id.rotate).setVisibility(ViewGroup.VISIBLE);
			// The button is enabled again on show; hiding only removes it from the layout.
			findViewById(R.id.rotate).setEnabled(true);
		} else {
			findViewById(R.id.rotate).setVisibility(ViewGroup.GONE);
		}
	}

	protected void onStart() {
		super.onStart();
		findViewById(R.id.camera).setOnClickListener(
				new PictureExitClickListener(this));
		findViewById(R.id.share).setOnClickListener(
				new PictureShareClickListener(this));
		findViewById(R.id.delete).setOnClickListener(
				new DeleteConfirmClickListener(this));
		pager.setOnTouchListener(new PictureTouchListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the pages on each resume, so changes made while away show up.
		pager.getAdapter().notifyDataSetChanged();
		adMob.resume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		adMob.pause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
		if (pictures != null)
			pictures.finalize();
		if (pager != null) {
			pager.destroyDrawingCache();
			pager.setAdapter(null);
		}
		adMob.destroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Random rnd = new Random();
			// nextInt(10) gives 0 to 9, and 0, 3, 6 and 9 pass, so 4 in 10 back presses try to
			// show the ad.
			int v = rnd.nextInt(10);
			if (v % 3 == 0) {
				// インタースティシャル広告を出すか出さないか
				app.getInterstitialManager().showWhenReady(new PictureAdCloseListener(this));
				// Returns without calling super, so the default back handling does not run here;
				// the listener passed along gets this activity.
				return false;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
