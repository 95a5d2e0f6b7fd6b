/*
 * Runs a seconds countdown on a main-thread Handler, shows one icon per remaining second, and
 * calls takePicture when it reaches zero. showCount and Tick drive each other: showCount posts the
 * single Tick with the current count, and Tick calls showCount with one less. Removing the Tick
 * before each post keeps at most one tick pending.
 */
package soft.kinoko.SilentCamera.camera;

import android.app.Activity;
import android.os.Handler;
import android.widget.ImageView;

import soft.kinoko.SilentCamera.R;

public class CountdownTimer {
	// タイマーアイコンの差し替え用のリソースIDの配列を作成
	public static final int[] TIMER_ICONS = {
		R.drawable.ic_timer,
		R.drawable.ic_timer_1,
		R.drawable.ic_timer_2,
		R.drawable.ic_timer_3,
		R.drawable.ic_timer_4,
		R.drawable.ic_timer_5,
		R.drawable.ic_timer_6,
		R.drawable.ic_timer_7,
		R.drawable.ic_timer_8,
		R.drawable.ic_timer_9,
		R.drawable.ic_timer_10,
	};

	public CountdownTimer(Activity activity) {
		this.activity = activity;
		handler = new Handler();
	}
	
	public interface CountdownListener {
		public void onCountdownFinished();
		public void onCountdownTick(int count);
	}
	
	private CountdownListener listener;
	private Activity activity;
	private Handler handler;
	private ImageView iconView;
	
	public CountdownTimer setListener(CountdownListener listener) {
		this.listener = listener;
		return this;
	}
	
	public CountdownTimer setIconView(ImageView v) {
		this.iconView = v;
		return this;
	}
	
	private int remaining = 0;
	
	/**
	 * iconView must be set beforehand. Example: starting at 3 shows icon 3 and reports tick 2. One
	 * second later it shows icon 2 and reports tick 1, then icon 1 and tick 0. At zero it reports
	 * finished, shows the idle icon and takes the picture, about 3 seconds after the start.
	 */
	public void showCount(int count, CameraController.CaptureListener captureListener) {
		if (0 >= count) {
			// カウントダウンが0で終了のコールバックを通知
			if (null != listener) {
				listener.onCountdownFinished();
			}
			// タイマーは終了し、タイマーのアイコンに戻す
			iconView.setImageResource(TIMER_ICONS[0]);
			CameraController.getInstance().takePicture(activity, captureListener);
			return;
		}
		// カウントダウン中のコールバックを通知
		if (null != listener) {
			listener.onCountdownTick(count-1);
		}
		// 残り秒数のアイコンを表示する
		iconView.setImageResource(TIMER_ICONS[count]);
		// 1秒後に再度呼び出して撮影するかカウントダウンする
		tick.setSeconds(count).setCaptureListener(captureListener);
		handler.removeCallbacks(tick);
		handler.postDelayed(tick, 1000);
	}

	public void startCountdown(int value, CameraController.CaptureListener captureListener) {
		showCount(value, captureListener);
	}

	/**
	 * value is not used. This only drops the pending tick and leaves the current icon shown.
	 */
	public void cancelCountdown(int value) {
		handler.removeCallbacks(tick);
	}

	private Tick tick = new Tick();
	public class Tick implements Runnable {
		
		private int seconds;
		private CameraController.CaptureListener captureListener;
		
		public Tick setSeconds(int count) {
			this.seconds = count;
			return this;
		}
		
		public Tick setCaptureListener(CameraController.CaptureListener l) {
			this.captureListener = l;
			return this;
		}
		
		@Override
		public void run() {
			showCount(seconds-1, captureListener);
		}
	}
}
