/*
 * Shows the pictures of a serial shoot for review. The list of picture URIs arrives in the
 * launching intent, and the first picture is decoded into the large photo view. A gallery of
 * thumbnails lets each picture be checked or unchecked. The parallel selected array holds one flag
 * per picture, starts all true, and is read by both the thumbnail adapter and updateCount, which
 * keeps the checked/total text current. The listeners attached in onCreate each receive this
 * activity and act on its fields, and pressing Back asks through a dialog before the serial folder
 * is cleared.
 */
package soft.kinoko.SilentCamera.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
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
import android.widget.TextView;
import android.widget.Toast;

import com.oblelio.bitmap.ScaledBitmap;
import com.oblelio.util.UriHelper;
import com.brirovia.adlibs.admob.AdMob;
import com.brirovia.adlibs.admob.InterstitialManager;

import java.io.File;
import java.util.ArrayList;

import soft.kinoko.SilentCamera.R;

public class SerialShootConfirmActivity extends Activity {
	static final String TAG = SerialShootConfirmActivity.class.getSimpleName();
	/**
	 * Picture shown in the large view; while still null at creation, onCreate takes the first
	 * entry of pictures.
	 */
	Uri photoUri = null;
	ImageView photo;
	/**
	 * Gallery position selected when the gallery is first attached.
	 */
	int selectedIndex = 0;
	ArrayList<Uri> pictureUris = new ArrayList<Uri>();
	Gallery gallery;
	/**
	 * Picture URIs from the intent extra "picture"; the thumbnail adapter reads this list directly
	 * for its count, items and views.
	 */
	ArrayList<Uri> pictures;
	ThumbnailAdapter adapter;
	ViewGroup progressLayout;
	ProgressBar progressBar;
	TextView progressText;
	View cancelButton;
	private Dialog progressDialog;
	private CheckBox allCheckBox;
	/**
	 * Read only at creation, where it decides whether progressLayout starts visible or gone.
	 */
	private boolean progressShown = false;
	/**
	 * One flag per entry in pictures, with the same indexes; each thumbnail checkbox is bound to
	 * its entry.
	 */
	Boolean[] selected;
	Boolean hasSelection = false;

	AdcApplication adcApplication;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Make sure AsyncTask is loaded
		try {
			Class.forName("android.os.AsyncTask");
		} catch (ClassNotFoundException e) {
			// ignore
		}

		super.onCreate(savedInstanceState);
		setContentView(R.layout.serial_preview);

		if (pictures == null) {
			pictures = getIntent().getParcelableArrayListExtra("picture");
		}
		progressText = (TextView) findViewById(R.id.textProgressing);
		progressText.setText("0");

		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		progressBar.setVisibility(View.INVISIBLE);

		if (selected == null) {
			// Sized from pictures before the empty check below, so an empty list gives a
			// zero-length array and the counter reads 0 / 0 before the activity finishes.
			selected = new Boolean[pictures.size()];
		}
		for (int i = 0; i < selected.length; i++) {
			selected[i] = true;
		}

		// Must follow the lookup of progressText, because updateCount writes into that view.
		updateCount();
		savedCount = 0;

		allCheckBox = (CheckBox) findViewById(R.id.allCheck);
		allCheckBox.setOnCheckedChangeListener(new SerialSelectAllListener(
				SerialShootConfirmActivity.this));

		cancelButton = findViewById(R.id.btnCancel);
		cancelButton.setOnClickListener(new SerialCancelClickListener(
				SerialShootConfirmActivity.this));
		progressLayout = (ViewGroup) findViewById(R.id.progressLayout);
		// 背後のビューへタッチイベントを渡さないためのリスナを登録
		progressLayout.setOnTouchListener(new SerialTouchBlocker(
				SerialShootConfirmActivity.this));

		if (progressShown) {
			progressLayout.setVisibility(View.VISIBLE);
		} else {
			progressLayout.setVisibility(View.GONE);
		}

		photo = (ImageView) findViewById(R.id.photo);

		progressDialog = new Dialog(this);
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.setContentView(R.layout.progress);

		photo.setOnTouchListener(new SerialGestureTouchListener(
				SerialShootConfirmActivity.this));
		findViewById(R.id.usePhoto).setOnClickListener(
				new SaveConfirmClickListener(SerialShootConfirmActivity.this));
		findViewById(R.id.btnGif).setOnClickListener(
				new OpenGifClickListener(SerialShootConfirmActivity.this));

		// An empty list cannot be reviewed, so the activity shows an error and finishes before the
		// gallery and ads are set up.
		if (photoUri == null) {
			if (pictures.isEmpty()) {
				Toast.makeText(this, R.string.error_shoot, Toast.LENGTH_SHORT)
						.show();
				finish();
				return;
			}
			photoUri = pictures.get(0);
		}

		// Resolve the uri to a local file path and then load it into a
		// bitmap.
		String uriPath = UriHelper.toFileUri(getApplicationContext(), photoUri)
				.getPath();
		// The full file is decoded without scaling, unlike the thumbnails.
		Bitmap bitmap = BitmapFactory.decodeFile(uriPath);
		photo.setImageBitmap(bitmap);

		gallery = (Gallery) findViewById(R.id.gallery);
		adapter = new ThumbnailAdapter(SerialShootConfirmActivity.this,
				R.layout.old_thumbnail);

		gallery.setAdapter(adapter);
		gallery.setSelection(selectedIndex);
		gallery.setOnItemClickListener(new SerialItemClickListener(
				SerialShootConfirmActivity.this));
		gallery.setOnItemSelectedListener(new SerialItemSelectedListener(
				SerialShootConfirmActivity.this));

		adMob = new AdMob(SerialShootConfirmActivity.this);
		adMob.set("YOUR_BANNER_AD_UNIT_ID");
		adMob.buildAd();
		adMob.start((LinearLayout) findViewById(R.id.openxad));

		adcApplication = (AdcApplication) getApplication();
		adcApplication.setInterstitialManager(new InterstitialManager(
				SerialShootConfirmActivity.this,
				"YOUR_INTERSTITIAL_AD_UNIT_ID").requestAd());
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Deletes dir and everything under it, depth first. Only the result of deleting dir itself is
	 * returned, and failures on children are ignored. When listFiles gives null, the method
	 * returns true without deleting dir. A dir that does not exist makes File.delete return false.
	 */
	public static boolean deleteRecursively(File dir) {
		if (dir.exists()) {
			File[] files = dir.listFiles();
			if (files == null) {
				return true;
			}
			for (int i = 0; i < files.length; i++) {
				if (files[i].isDirectory()) {
					deleteRecursively(files[i]);
				} else {
					files[i].delete();
				}
			}
		}
		return (dir.delete());
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	private AdMob adMob;

	@Override
	protected void onResume() {
		super.onResume();
		// onCreate can return before adMob is created, when pictures is empty. It then calls
		// finish(), so resume and pause are skipped and onDestroy checks for null.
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
		if (adMob != null) {
			adMob.destroy();
		}
	}

	/**
	 * Cannot be dismissed without a choice: yes goes to ClearSerialFolderClickListener and no goes
	 * to CancelDialogClickListener.
	 */
	public void showFinishDialog() {
		new AlertDialog.Builder(SerialShootConfirmActivity.this)
				.setMessage(R.string.dialog_serial_finish)
				.setCancelable(false)
				.setPositiveButton(android.R.string.yes,
						new ClearSerialFolderClickListener(
								SerialShootConfirmActivity.this))
				.setNegativeButton(android.R.string.no,
						new CancelDialogClickListener(
								SerialShootConfirmActivity.this)).show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back never reaches super.onKeyDown; it only opens the finish dialog.
		case KeyEvent.KEYCODE_BACK:
			showFinishDialog();
			return false;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Serves the gallery without ArrayAdapter's own storage: count, items and views come from the
	 * outer pictures list and selected array, and each item id is its position.
	 */
	public class ThumbnailAdapter extends ArrayAdapter {

		private LayoutInflater inflater;
		final SerialShootConfirmActivity activity = SerialShootConfirmActivity.this;

		public ThumbnailAdapter(Context context, int id) {
			super(context, id);
			inflater = (LayoutInflater) context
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

		private class ThumbnailHolder {
			public ImageView thumbnail;
			public CheckBox checkBox;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// This holder is kept only when a view is inflated; for a reused view it is replaced
			// by the one stored in the view's tag.
			ThumbnailHolder holder = new ThumbnailHolder();
			Uri uri = pictures.get(position);

			View view = convertView;
			if (view == null) {
				view = inflater.inflate(R.layout.old_thumbnail, null);
				holder.thumbnail = (ImageView) view.findViewById(R.id.thumb);
				holder.checkBox = (CheckBox) view.findViewById(R.id.check);
				view.setTag(holder);
			} else {
				holder = (ThumbnailHolder) view.getTag();
			}

			// The checkbox is bound first, so a failed load cannot leave a reused view with another
			// position's state; the failed thumbnail is cleared.
			holder.checkBox.setChecked(selected[position]);
			// A fresh listener on each bind carries the current position, so a recycled checkbox
			// never toggles the flag of the position it showed before.
			holder.checkBox
					.setOnClickListener(new SerialThumbnailCheckListener(this,
							position));
			try {
				Bitmap bitmap = ScaledBitmap.load(
						getApplicationContext(), uri, 100).getBitmap();
				holder.thumbnail.setImageBitmap(bitmap);
			} catch (final Exception e) {
				holder.thumbnail.setImageBitmap(null);
			}
			return view;
		}
	}

	/**
	 * Counts the set entries of selected, derives hasSelection and shows checked / total. For
	 * example, 5 pictures with 2 unchecked give 3 checked, hasSelection true and the text "3 / 5".
	 */
	public void updateCount() {
		checkedCount = 0;
		for (int i = 0; i < selected.length; i++) {
			if (selected[i]) {
				checkedCount++;
			}
		}

		if (checkedCount < 1) {
			hasSelection = false;
		} else {
			hasSelection = true;
		}

		progressText.setText(String.format("%d / %d", checkedCount,
				selected.length));
	}

	/**
	 * Reset to 0 in onCreate.
	 */
	int savedCount = 0;
	int checkedCount = 0;
}
