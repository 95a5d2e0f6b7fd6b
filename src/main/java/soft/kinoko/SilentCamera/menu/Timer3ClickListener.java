/*
 * Sub-menu action for a 3-second self-timer. It stores 3 on the parent, swaps the mode icon, and
 * shows TIMER_ICONS[3] in the countdown view.
 */
package soft.kinoko.SilentCamera.menu;

import android.view.View;

import soft.kinoko.SilentCamera.R;

class Timer3ClickListener implements View.OnClickListener {
	@Override
	public void onClick(View v) {
		timerMenuClickListener.timerSeconds = 3;
		timerMenuClickListener.timerIcon.setImageResource(R.drawable.ic_selftimer_3_small);
		timerMenuClickListener.setTimerSeconds(timerMenuClickListener.timerSeconds);
	}

	final TimerMenuClickListener timerMenuClickListener;

	Timer3ClickListener(final TimerMenuClickListener timerMenuClickListener) {
		this.timerMenuClickListener = timerMenuClickListener;
	}
}
