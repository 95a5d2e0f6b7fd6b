/*
 * Subclass of l whose a() starts drawable a when a.f_3.c() returns true.
 */
package pl.droidsonroids.gif;

class c extends l {
	final b a;

	c(b drawable, b target) {
		super(target);
		this.a = drawable;
	}

	@Override
	public void a() {
		if (a.f_3.c()) {
			a.start();
		}
	}
}
