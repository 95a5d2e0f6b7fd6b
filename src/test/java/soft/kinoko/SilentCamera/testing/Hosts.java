package soft.kinoko.SilentCamera.testing;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;

import soft.kinoko.SilentCamera.camera.CameraController;

/**
 * Host completions shared by the tests: registered cameras, a fresh CameraController (its
 * singleton outlives a test) and a media store that keeps _data.
 */
public final class Hosts {
	private Hosts() {
	}

	/** Registers a back camera (id 0) and, when asked, a front camera (id 1). */
	public static void cameras(boolean front) {
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		// Sensor orientation in degrees: 90 for the back camera, 270 for the front one.
		back.orientation = 90;
		ShadowCamera.addCameraInfo(0, back);
		if (front) {
			Camera.CameraInfo info = new Camera.CameraInfo();
			info.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
			info.orientation = 270;
			ShadowCamera.addCameraInfo(1, info);
		}
		// Runs after registration, so the controller cannot keep camera state from an earlier
		// test.
		freshController();
	}

	public static void freshController() {
		try {
			Constructor<CameraController> c = CameraController.class.getDeclaredConstructor();
			c.setAccessible(true);
			// Replaces the static "instance" field of the nested InstanceHolder class. Renaming
			// that class or field makes this fail with an AssertionError.
			ReflectionHelpers.setStaticField(Class.forName(CameraController.class.getName() + "$InstanceHolder"),
					"instance", c.newInstance());
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	public static void mediaStore() {
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
	}

	/** An NV21 frame whose brightness rises from the top-left to the bottom-right corner. */
	public static byte[] frame(int w, int h) {
		// NV21 layout: w*h luma bytes, then w*h/2 interleaved chroma bytes. For example, 4x2 gives
		// 8 + 4 = 12 bytes. w and h are expected to be even.
		byte[] d = new byte[w * h * 3 / 2];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				// Luma rises from 0 at the top-left toward 255. For example, with w = h = 10,
				// pixel (9,9) gets 255*18/20 = 229.
				d[y * w + x] = (byte) (255 * (x + y) / (w + h));
			}
		}
		// A chroma value of 128 means no colour, so the frame is grey.
		java.util.Arrays.fill(d, w * h, d.length, (byte) 128);
		return d;
	}

	/**
	 * Writes a w x h JPEG, blue with a red top-left quadrant, and registers it in the media store
	 * as the app's savers do; returns its content URI.
	 */
	public static Uri picture(File file, int w, int h) throws IOException {
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.BLUE);
		// On odd sizes the red quadrant rounds down, so 5x3 gets a 2x1 red area.
		Bitmap red = Bitmap.createBitmap(w / 2, h / 2, Bitmap.Config.ARGB_8888);
		red.eraseColor(Color.RED);
		new Canvas(b).drawBitmap(red, 0, 0, null);
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// Quality 100 keeps the colours as close to pure as JPEG allows.
			b.compress(Bitmap.CompressFormat.JPEG, 100, out);
		}
		ContentValues v = new ContentValues();
		// DATA holds the file path, so lookups and deletes by _data find this row.
		v.put(MediaStore.MediaColumns.DATA, file.getPath());
		v.put(MediaStore.MediaColumns.TITLE, file.getName());
		// Only names ending in .gif get image/gif. Every other name is recorded as JPEG.
		v.put(MediaStore.MediaColumns.MIME_TYPE, file.getName().endsWith(".gif") ? "image/gif" : "image/jpeg");
		return RuntimeEnvironment.getApplication().getContentResolver()
				.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
	}
}
