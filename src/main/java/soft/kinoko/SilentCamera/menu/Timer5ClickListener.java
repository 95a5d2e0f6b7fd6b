/*
 * Sub-menu action for a 5-second self-timer. It stores 5 on the parent, swaps the mode icon, and
 * shows TIMER_ICONS[5] in the countdown view.
 */
package soft.kinoko.SilentCamera.menu;

import android.view.View;

import soft.kinoko.SilentCamera.R;

class Timer5ClickListener implements View.OnClickListener {
	@Override
	public void onClick(View v) {
		timerMenuClickListener.timerSeconds = 5;
		timerMenuClickListener.timerIcon.setImageResource(R.drawable.ic_selftimer_5_small);
		timerMenuClickListener.setTimerSeconds(timerMenuClickListener.timerSeconds);
	}

	final TimerMenuClickListener timerMenuClickListener;

	Timer5ClickListener(final TimerMenuClickListener timerMenuClickListener) {
		this.timerMenuClickListener = timerMenuClickListener;
	}
}
