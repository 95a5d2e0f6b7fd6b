/*
 * Stands in for YuvImage.compressToJpeg under Robolectric: each pixel of rectangle r is converted
 * from NV21 bytes to opaque ARGB, and Bitmap.compress writes the JPEG.
 */
package soft.kinoko.SilentCamera.testing;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.YuvImage;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.OutputStream;

/**
 * Host completion: Robolectric has no NV21 encoder, so this converts the frame to pixels and lets
 * the native Bitmap encoder write a real JPEG.
 */
@Implements(YuvImage.class)
public class ShadowYuvImage {
	@RealObject
	private YuvImage real;

	@Implementation
	protected boolean compressToJpeg(Rect r, int quality, OutputStream stream) {
		byte[] d = real.getYuvData();
		int w = real.getWidth();
		int h = real.getHeight();
		int[] argb = new int[r.width() * r.height()];
		for (int y = r.top; y < r.bottom; y++) {
			for (int x = r.left; x < r.right; x++) {
				int lum = d[y * w + x] & 0xff;
				// Chroma follows the w*h luma bytes, one V,U pair per 2x2 block; e.g. w=4, h=2,
				// pixel (3,1): 8+0+2=10.
				int uv = w * h + (y >> 1) * w + (x & ~1);
				int v = (d[uv] & 0xff) - 128;
				int u = (d[uv + 1] & 0xff) - 128;
				argb[(y - r.top) * r.width() + x - r.left] = 0xff000000
						| clamp(lum + 1.402f * v) << 16
						| clamp(lum - 0.344f * u - 0.714f * v) << 8
						| clamp(lum + 1.772f * u);
			}
		}
		return Bitmap.createBitmap(argb, r.width(), r.height(), Bitmap.Config.ARGB_8888)
				.compress(Bitmap.CompressFormat.JPEG, quality, stream);
	}

	/**
	 * Rounds, then limits to 0..255, e.g. 300.4 becomes 255.
	 */
	private static int clamp(float c) {
		return Math.max(0, Math.min(255, Math.round(c)));
	}
}
