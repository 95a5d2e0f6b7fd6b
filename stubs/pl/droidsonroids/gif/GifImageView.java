// STANDIN for pl.droidsonroids.gif.GifImageView (android-gif-drawable), whose native decoder does not
// load on the JVM: a plain ImageView with the constructors layout inflation uses.
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {
	public GifImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GifImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
