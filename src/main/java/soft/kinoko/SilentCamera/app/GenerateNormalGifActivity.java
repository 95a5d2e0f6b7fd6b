/*
 * Lets the user choose which of a list of picture URIs go into a GIF, and sets the frame interval.
 * The URIs come from the "picture" extra or a restored bundle, and checked keeps one flag per URI
 * at the same index. initChecks selects every picture and, past the frame limit from
 * CameraController, clears flags spread evenly across the list. A Gallery of thumbnails binds each
 * cell to its flag, and updateCountText shows the count against the limit. loadFrames decodes the
 * checked pictures into a GifEncoder, caching them by index; listeners get this activity and act
 * through these shared fields.
 */
package soft.kinoko.SilentCamera.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.util.LruCache;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.oblelio.bitmap.ScaledBitmap;
import com.oblelio.util.UriHelper;
import com.brirovia.adlibs.admob.AdMob;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import soft.kinoko.SilentCamera.R;
import soft.kinoko.SilentCamera.camera.CameraController;
import soft.kinoko.SilentCamera.media.gif.GifEncoder;

@SuppressLint("NewApi")
public class GenerateNormalGifActivity extends Activity {
	private static final String TAG = GenerateNormalGifActivity.class
			.getSimpleName();

	Gallery gallery;
	ImageView photoView;
	ArrayList<Uri> pictures;
	Uri currentPicture = null;
	int currentId = 0;

	ArrayList<Uri> choicePictures = new ArrayList<Uri>();

	/**
	 * The boxed flags start null, so initChecks must fill the array before anything reads it.
	 */
	Boolean checked[];
	ThumbnailAdapter thumbnailAdapter;

	View cameraButton;

	private Dialog progressDialog;
	ViewGroup progressLayout;
	private CheckBox allCheckBox;
	private TextView timeText;
	SeekBar timeSeekBar;
	Handler handler;

	TextView progressText;
	ProgressBar progressBar;

	private int maxSelect;

	/**
	 * It is keyed by index into pictures, so the keys only stay valid while that list is
	 * unchanged.
	 */
	private LruCache<Integer, Bitmap> bitmapCache;
	
	private AdMob adMob;

	Runnable updateRunnable = new GifPreviewRunnable(this);
	/**
	 * It is saved and restored with the bundle, and decides whether the progress overlay shows
	 * when the activity is recreated.
	 */
	private boolean asyncRunning = false;
	int selectedIndex = 0;

	protected void onCreate(Bundle savedInstanceState) {
		try {
			// Loads the AsyncTask class on this main thread before anything else uses it; a
			// missing class is ignored.
			Class.forName("android.os.AsyncTask");
		} catch (ClassNotFoundException e) {
		}

		super.onCreate(savedInstanceState);
		// Restored values must be in place before the null checks below use them.
		if (savedInstanceState != null)
			onRestoreInstanceState(savedInstanceState);
		setContentView(R.layout.activity_generate_notmal_gif);

		if (pictures == null)
			pictures = getIntent().getParcelableArrayListExtra("picture");

		progressText = (TextView) findViewById(R.id.textProgressing);
		progressText.setText("0");

		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		progressBar.setVisibility(ProgressBar.INVISIBLE);

		handler = new Handler();

		// The limit must be known before initChecks and updateCountText use it.
		maxSelect = CameraController.getSerialFrameLimit();

		// The flags are not saved in the bundle and initChecks runs on every create, so a restore
		// starts again from the default selection.
		if (checked == null)
			checked = new Boolean[pictures.size()];

		initChecks();
		updateCountText();

		selectedIndex = 0;
		allCheckBox = (CheckBox) findViewById(R.id.allCheck);
		allCheckBox.setOnCheckedChangeListener(new NormalSelectAllListener(this));

		// カメラボタン
		cameraButton = findViewById(R.id.camera);
		cameraButton.setOnClickListener(new NormalOpenCameraClickListener(this));

		// 最大メモリの1/6 (KB) をキャッシュに使う
		final int mem = (int) (Runtime.getRuntime().maxMemory() / 1024) / 6;
		// For example, a heap of 196608 KB gives 32768 KB.
		bitmapCache = new ThumbnailCache(this, mem);

		timeSeekBar = (SeekBar) findViewById(R.id.timeSeekbar);
		timeText = (TextView) findViewById(R.id.timeText);

		// The progress is set before the listener is attached, so the starting value does not fire
		// it.
		timeSeekBar.setProgress(20);
		timeSeekBar.setOnSeekBarChangeListener(new NormalSeekBarListener(this));

		progressLayout = (ViewGroup) findViewById(R.id.progressLayout);

		progressLayout.setOnTouchListener(new NormalTouchBlocker(this));

		if (asyncRunning) {
			progressLayout.setVisibility(ViewGroup.VISIBLE);
		} else {
			progressLayout.setVisibility(ViewGroup.GONE);
		}

		photoView = (ImageView) findViewById(R.id.photo);

		progressDialog = new Dialog(this);
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.setContentView(R.layout.progress);

		photoView.setOnTouchListener(new GestureTouchListener(this));

		findViewById(R.id.btnSave).setOnClickListener(new NormalSaveClickListener(this));

		findViewById(R.id.btnPlay).setOnClickListener(new NormalPlayClickListener(this));

		adMob = new AdMob(this);
		adMob.set("ca-app-pub-0000000000000000/0000000000");
		adMob.buildAd();
		adMob.start((LinearLayout) findViewById(R.id.openxad));

		// An empty list ends the activity with a toast; otherwise the first picture is shown
		// unless a restored one exists.
		if (currentPicture == null) {
			if (pictures.isEmpty()) {
				Toast.makeText(this, R.string.error_shoot, Toast.LENGTH_SHORT).show();
				finish();
				return;
			} else {
				currentPicture = pictures.get(0);
			}
		}

		// decodeFile gives null for an unreadable file, which leaves the view empty.
		Bitmap b = BitmapFactory.decodeFile(UriHelper.toFileUri(getApplicationContext(), currentPicture).getPath());

		photoView.setImageBitmap(b);

		gallery = (Gallery) findViewById(R.id.gallery);
		thumbnailAdapter = new ThumbnailAdapter(this, R.layout.old_thumbnail);
		gallery.setAdapter(thumbnailAdapter);
		// Brings the gallery back to the restored position.
		gallery.setSelection(currentId);
		gallery.setOnItemClickListener(new NormalThumbnailItemClickListener(this));
		gallery.setOnItemSelectedListener(new NormalGallerySelectionListener(this));
	}

	/**
	 * Selects every picture, then clears just enough flags to meet maxSelect.
	 */
	final void initChecks() {
		for (int i = 0; i < checked.length; i++)
			checked[i] = true;

		if (checked.length > maxSelect) {
			int layerDiff = checked.length - maxSelect;
			// For example, 10 pictures with a limit of 6 give layerDiff 4 and period 2.5, so
			// indices 0, 2, 5 and 7 are cleared. The 6 that stay checked are spread across the
			// list rather than cut from the end.
			float period = checked.length * 1.0f / layerDiff;
			for (int i = 0; i < layerDiff; i++) {
				int index = (int) (i * period);
				if (index < checked.length)
					checked[index] = false;
				Log.d("check", "index:" + index);
			}
		}
	}

	protected void showLimitDialog( ) {

		// The dialog is not cancelable, so the user must press the button, whose listener gets
		// this activity; the message is filled with maxSelect.
		new AlertDialog.Builder(this)
				.setMessage(getString(R.string.error_no_select_or_max, maxSelect))
				.setCancelable(false)
				.setIcon(android.R.drawable.ic_dialog_info)
				.setPositiveButton(android.R.string.yes,
						new NormalDialogCancelListener(this)).show();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		adMob.resume();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// onCreate calls this first on recreate, so its null checks see these values.
		pictures = savedInstanceState.getParcelableArrayList("picture");
		choicePictures = savedInstanceState.getParcelableArrayList("choice_picture");

		currentPicture = savedInstanceState.getParcelable("now_picture");
		currentId = savedInstanceState.getInt("current_id");

		asyncRunning = savedInstanceState.getBoolean("async_running_flag");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Only the URI lists, current picture, index and overlay flag are stored; the check flags
		// and the thumbnail cache are not.
		super.onSaveInstanceState(outState);
		outState.putParcelableArrayList("picture", pictures);

		outState.putParcelableArrayList("choice_picture", choicePictures);

		outState.putParcelable("now_picture", currentPicture);
		outState.putInt("current_id", currentId);

		outState.putBoolean("async_running_flag", asyncRunning);
	}

	@Override
	protected void onPause() {
		super.onPause();
		adMob.pause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		adMob.destroy();
		// Drops the reference so the cached bitmaps can be collected.
		bitmapCache = null;
	}

	/**
	 * Counts and items come straight from the activity's pictures list, not from ArrayAdapter's
	 * own list, which stays empty.
	 */
	public class ThumbnailAdapter extends ArrayAdapter {

		private LayoutInflater inflater;
		final GenerateNormalGifActivity activity = GenerateNormalGifActivity.this;

		public ThumbnailAdapter(Context context, int resource) {
			super(context, resource);
			this.inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return pictures.size();
		}

		public Uri getUri(int position) {
			return pictures.get(position);
		}

		@Override
		public Object getItem(int position) {
			return getUri(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int index, View convertView, ViewGroup parent) {

			// A reused cell takes its holder from the view tag, so this new holder is only kept
			// for a freshly inflated cell.
			ViewHolder holder = new ViewHolder();
			final Uri uri = pictures.get(index);

			if (convertView == null) {
				convertView = this.inflater.inflate(R.layout.old_thumbnail,
						null);
				holder.thumb = (ImageView) convertView.findViewById(R.id.thumb);
				holder.check = (CheckBox) convertView.findViewById(R.id.check);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The check box is bound first and a failed thumbnail is cleared, so a reused cell
			// shows nothing of the position it held before.
			holder.check.setChecked(checked[index]);
			// A new listener per bind carries this cell's current index, so a recycled view never
			// toggles the flag of its old position.
			holder.check.setOnClickListener(new NormalThumbnailCheckListener(this, index));
			try {

				// Thumbnails are decoded on every bind and are not put in bitmapCache.
				Bitmap b = ScaledBitmap.load(getApplicationContext(), uri, 100).getBitmap();

				holder.thumb.setImageBitmap(b);

			} catch (Exception e) {
				holder.thumb.setImageBitmap(null);
			}

			return convertView;
		}

		private class ViewHolder {
			public ImageView thumb;
			public CheckBox check;
		}
	}

	final GifEncoder loadFrames() {

		List<Drawable> list = new ArrayList<Drawable>();

		// Frames follow list order. An IOException drops just that picture, so the encoder can get
		// fewer frames than are checked, and none when nothing is checked.
		for (int i = 0; i < checked.length; i++) {
			if (checked[i]) {
				try {

					// A cache hit skips the decode; a miss is loaded and stored under the
					// picture's index.
					Bitmap b = bitmapCache.get(i);

					if (b == null) {
						b = ScaledBitmap.load(getApplicationContext(), pictures.get(i), 250)
								.getBitmap();
						Log.d("sssize", b.getWidth() + "/" + b.getHeight());
						bitmapCache.put(i, b);
					}

					list.add(new BitmapDrawable(b));

				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return new GifEncoder(list);
	}

	private int selectedCount = 0;

	public void updateCountText() {
		// Recounts from scratch so the text and isSelectionValid always match the flags.
		selectedCount = 0;
		for (int i = 0; i < checked.length; i++) {
			if (checked[i])
				selectedCount++;
		}

		progressText.setText(String.format("%d / %d", selectedCount, maxSelect));

		if (isSelectionValid()) {
			progressText.setTextColor(Color.CYAN);
		} else {
			progressText.setTextColor(Color.RED);
		}

	}

	/**
	 * Reads the count from the last updateCountText call. 0 selected, or 7 with a limit of 6, both
	 * give false and red text.
	 */
	public boolean isSelectionValid() {
		return (selectedCount <= maxSelect) && (selectedCount >= 1);
	}

	final void updateTimeText() {
		// The maths is integer: progress 20 of a maximum of 100 gives 100 ms, and a result of 0
		// becomes 1.
		int millis = (500 * timeSeekBar.getProgress()) / timeSeekBar.getMax();
		if (millis == 0)
			millis = 1;
		timeText.setText(String.format(Locale.ENGLISH, "%3d ms", millis));
	}

}
