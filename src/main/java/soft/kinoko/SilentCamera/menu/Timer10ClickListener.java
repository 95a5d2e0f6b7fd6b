/*
 * Sub-menu action for a 10-second self-timer; setTimerSeconds indexes CountdownTimer.TIMER_ICONS
 * by 10, so that array needs at least 11 entries.
 */
package soft.kinoko.SilentCamera.menu;

import android.view.View;

import soft.kinoko.SilentCamera.R;

class Timer10ClickListener implements View.OnClickListener {
	@Override
	public void onClick(View v) {
		timerMenuClickListener.timerSeconds = 10;
		timerMenuClickListener.timerIcon.setImageResource(R.drawable.ic_selftimer_10_small);
		timerMenuClickListener.setTimerSeconds(timerMenuClickListener.timerSeconds);
	}

	final TimerMenuClickListener timerMenuClickListener;

	Timer10ClickListener(final TimerMenuClickListener timerMenuClickListener) {
		this.timerMenuClickListener = timerMenuClickListener;
	}
}
