/*
 * Sub-menu action that turns the self-timer off. It sets the seconds to 0, shows the off icon, and
 * through setTimerSeconds shows TIMER_ICONS[0] in the countdown view.
 */
package soft.kinoko.SilentCamera.menu;

import android.view.View;

import soft.kinoko.SilentCamera.R;

class Timer0ClickListener implements View.OnClickListener {
	@Override
	public void onClick(View v) {
		timerMenuClickListener.timerSeconds = 0;
		timerMenuClickListener.timerIcon.setImageResource(R.drawable.ic_selftimer_off_small);
		timerMenuClickListener.setTimerSeconds(timerMenuClickListener.timerSeconds);
	}

	final TimerMenuClickListener timerMenuClickListener;

	Timer0ClickListener(final TimerMenuClickListener timerMenuClickListener) {
		this.timerMenuClickListener = timerMenuClickListener;
	}
}
