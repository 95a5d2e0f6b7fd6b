// STANDIN for pl.droidsonroids.gif.GifDrawable (android-gif-drawable), whose native decoder does not
// load on the JVM: it shows the file's first frame, decoded by BitmapFactory, without animation, and
// throws IOException when the file cannot be decoded.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.File;
import java.io.IOException;

public class GifDrawable extends BitmapDrawable {
	public GifDrawable(File file) throws IOException {
		super((Resources) null, decodeFirstFrame(file));
	}

	private static Bitmap decodeFirstFrame(File file) throws IOException {
		Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
		if (bitmap == null) {
			throw new IOException("Cannot decode " + file);
		}
		return bitmap;
	}
}
