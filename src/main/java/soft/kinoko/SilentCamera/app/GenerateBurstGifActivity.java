/*
 * Turns the burst shoot held by the application into a GIF. onCreate takes the BurstSource, builds
 * a GifEncoder from its drawables, and wires listeners that each get this activity. The seek bar
 * sets the frame interval that updateTimeText shows. progressUpdater runs once as soon as the
 * views are wired.
 */
package soft.kinoko.SilentCamera.app;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brirovia.adlibs.admob.AdMob;

import java.util.Locale;

import soft.kinoko.SilentCamera.R;
import soft.kinoko.SilentCamera.burst.BurstSource;
import soft.kinoko.SilentCamera.media.gif.GifEncoder;

public class GenerateBurstGifActivity extends Activity {

	ImageView previewImage;

	GifEncoder gifGenerator;
	SeekBar timeSeekBar;
	Handler handler;
	Runnable progressUpdater = new BurstIntervalRunnable(this);

	TextView timeText;

	private BurstSource photoSource;
	TextView progressText;
	ViewGroup bottomLayout;
	ProgressBar progressBar;
	ViewGroup progressLayout;

	private AdMob adMob;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_generate_burst_gif);

		// It is created on the main thread, so anything posted to it runs on the UI thread.
		handler = new Handler();

		previewImage = (ImageView) findViewById(R.id.previewPhoto);
		timeSeekBar = (SeekBar) findViewById(R.id.timeSeekbar);
		timeText = (TextView) findViewById(R.id.timeText);
		progressText = (TextView) findViewById(R.id.textProgressing);

		progressText.setText("0");

		progressBar = (ProgressBar) findViewById(R.id.progressbar);

		photoSource = ((AdcApplication) getApplication()).getSerialShootState();

		// With no burst, the activity ends before adMob exists, which is why onDestroy checks it
		// for null.
		if (photoSource == null) {
			finish();
			return;
		}

		bottomLayout = (ViewGroup) findViewById(R.id.bottomIds);
		bottomLayout.setVisibility(ViewGroup.GONE);

		progressLayout = (ViewGroup) findViewById(R.id.progressLayout);
		progressLayout.setOnTouchListener(new BurstTouchBlocker(this));

		gifGenerator = new GifEncoder(
				photoSource.getDrawables());

		findViewById(R.id.preview).setOnClickListener(new BurstPreviewClickListener(this));

		// The progress is set before the listener is attached, so the starting value does not fire
		// it.
		timeSeekBar.setProgress(20);
		timeSeekBar.setOnSeekBarChangeListener(new BurstSeekBarListener(this));

		findViewById(R.id.save).setOnClickListener(new BurstGenerateClickListener(this));

		progressUpdater.run();

		findViewById(R.id.camera).setOnClickListener(new BurstOpenCameraClickListener(this));
		
		adMob = new AdMob(this);
		adMob.set("ca-app-pub-0000000000000000/0000000000");
		adMob.buildAd();
		adMob.start((LinearLayout) findViewById(R.id.adView));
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
		if (adMob != null) {
			adMob.destroy();
		}
	}

	final void updateTimeText() {
		// The maths is integer: with a maximum of 100, progress 20 gives 500*20/100 = 100 ms. A
		// result of 0 is raised to 1 ms so the text never reads 0, and %3d pads the number to
		// three places.
		int millis = (500 * timeSeekBar.getProgress()) / timeSeekBar.getMax();
		if (millis == 0)
			millis = 1;
		timeText.setText(String.format(Locale.ENGLISH, "%3d ms", millis));
	}

}
