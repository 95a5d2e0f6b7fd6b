/*
 * Subclass of l whose a() passes frame index a and b.e to b.f_3.a, then sends empty message 0
 * through c.i.
 */
package pl.droidsonroids.gif;

class d extends l {
	final b b;
	final int a;

	d(b drawable, b target, int frameIndex) {
		super(target);
		this.b = drawable;
		this.a = frameIndex;
	}

	@Override
	public void a() {
		b.f_3.a(a, b.e);
		c.i.sendEmptyMessageAtTime(0, 0L);
	}
}
