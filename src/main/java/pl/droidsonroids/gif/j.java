/*
 * Subclass of l whose a() asks c.f_3.a(c.e) for a delay. A non-negative delay sets c.c and may
 * reschedule this task on c.a, while a negative one sets c.c to Long.MIN_VALUE and clears c.b.
 */
package pl.droidsonroids.gif;

import android.os.SystemClock;

import java.util.concurrent.TimeUnit;

class j extends l {
	private final Runnable a;

	j(b target) {
		super(target);
		this.a = new k(this);
	}

	@Override
	public void a() {
		long delay = c.f_3.a(c.e);
		if (delay >= 0) {
			// Stores the absolute uptime at which the delay ends; scheduleSelf below uses it as
			// its run time.
			c.c = SystemClock.uptimeMillis() + delay;
			if (c.isVisible() && c.b && !c.h) {
				c.a.remove(this);
				c.j = c.a.schedule(this, delay, TimeUnit.MILLISECONDS);
			}
			if (!c.g.isEmpty()) {
				// notify listeners once the last frame is reached
				if (c.d() == c.f_3.c - 1) {
					c.scheduleSelf(this.a, c.c);
				}
			}
		} else {
			c.c = Long.MIN_VALUE;
			c.b = false;
		}
		if (!c.isVisible() || c.i.hasMessages(0)) return;
        c.i.sendEmptyMessageAtTime(0, 0);
	}
}
