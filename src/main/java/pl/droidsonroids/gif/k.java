/*
 * Runnable that calls a() on each element of its j task's c.g collection.
 */
package pl.droidsonroids.gif;

class k implements Runnable {
	final j a;

	k(j task) {
		this.a = task;
	}

	@Override
	public void run() {
		for (a listener : a.c.g) {
			listener.a();
		}
	}
}
