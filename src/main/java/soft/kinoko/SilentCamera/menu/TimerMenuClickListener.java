/*
 * Shows a popup of self-timer choices: off, 3, 5 and 10 seconds. Each item listener writes
 * timerSeconds on this object, updates the mode icon and calls setTimerSeconds to show the
 * matching countdown icon. getTimerSeconds returns the choice, and reset passes it to the
 * activity's timerCountController when cancelling.
 */
package soft.kinoko.SilentCamera.menu;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import soft.kinoko.SilentCamera.R;
import soft.kinoko.SilentCamera.app.CameraActivity;
import soft.kinoko.SilentCamera.camera.CountdownTimer;
import soft.kinoko.SilentCamera.submenu.SubMenuItem;
import soft.kinoko.SilentCamera.submenu.SubMenuPopup;

public class TimerMenuClickListener implements View.OnClickListener {


	@Override
	public void onClick(View v) {
		SubMenuPopup subMenu = new SubMenuPopup(activity);

		SubMenuItem auto_off = new SubMenuItem(activity.getResources().getDrawable(R.drawable.ic_selftimer_off));
		auto_off.setClickListener(new Timer0ClickListener(this));
		subMenu.addItem(auto_off);

		SubMenuItem m3_sec = new SubMenuItem(activity.getResources().getDrawable(R.drawable.ic_selftimer_3));
		m3_sec.setClickListener(new Timer3ClickListener(this));
		subMenu.addItem(m3_sec);
		SubMenuItem m5_sec = new SubMenuItem(activity.getResources().getDrawable(R.drawable.ic_selftimer_5));
		m5_sec.setClickListener(new Timer5ClickListener(this));
		subMenu.addItem(m5_sec);
		SubMenuItem m10_sec = new SubMenuItem(activity.getResources().getDrawable(R.drawable.ic_selftimer_10));
		m10_sec.setClickListener(new Timer10ClickListener(this));
		subMenu.addItem(m10_sec);
		subMenu.showAt(v);
	}

	/**
	 * Cancels a pending self-timer shot; the chosen seconds stay.
	 */
	public void reset() {
		((CameraActivity) activity).timerCountController.cancelCountdown(timerSeconds);
	}

	public int getTimerSeconds() {
		return timerSeconds;
	}

	/**
	 * Package-private so the item listeners can set it. It is used as an index into
	 * CountdownTimer.TIMER_ICONS, so it must be valid there; the menu gives 0, 3, 5 or 10.
	 */
	int timerSeconds = 0;

	private Activity activity;

	ImageView timerIcon;

	private ImageView timerCountView; // タイマー実行時のカウントダウンアイコン


	/**
	 * Views are looked up from the activity here, so its layout must be set before construction;
	 * reset also needs the activity to be a CameraActivity.
	 */
	public TimerMenuClickListener(Activity activity) {
		this.activity = activity;

		this.timerIcon = (ImageView) activity.findViewById(R.id.modeTimer);
		this.timerCountView = (ImageView) activity.findViewById(R.id.timerCount);
	}

	public void setTimerSeconds(int seconds) {
		this.timerSeconds = seconds;
		// For example, 5 shows TIMER_ICONS[5]; the view is made visible even for 0.
		timerCountView.setImageResource(CountdownTimer.TIMER_ICONS[timerSeconds]);
		timerCountView.setVisibility(View.VISIBLE);
	}

	public void hideTimerCount() {
		// The image is cleared as well as hidden, so showTimerCount sets it again through
		// setTimerSeconds.
		timerCountView.setImageBitmap(null);
		timerCountView.setVisibility(View.GONE);
	}

	public void showTimerCount() {
		setTimerSeconds(timerSeconds);    // タイマー実行時のカウントダウンアイコンを表示する
		timerCountView.setVisibility(View.VISIBLE);                    // タイマー実行時のカウントダウンアイコン表示ON
	}
}
