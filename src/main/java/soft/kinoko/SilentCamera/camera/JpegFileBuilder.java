/*
 * Builder used for throttled saves. It compresses an NV21 YuvImage to JPEG at quality 100 and
 * rotates the result through JpegRotator when rotation is not zero. It then writes the bytes with
 * the saver that SaverFactory.createNoMediaSaver picks for the stored save type. image and
 * activity must be set before build.
 */
package soft.kinoko.SilentCamera.camera;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import soft.kinoko.SilentCamera.media.JpegRotator;
import soft.kinoko.SilentCamera.storage.SettingsPrefs;
import soft.kinoko.SilentCamera.storage.writer.ImageSaver;
import soft.kinoko.SilentCamera.storage.writer.SaverFactory;

public class JpegFileBuilder {
	private Activity activity;
	private YuvImage image = null;
	private int rotation = 0;
	
	public JpegFileBuilder setRotation(int rotation) {
		this.rotation = rotation;
		return this;
	}
	public JpegFileBuilder setImage(YuvImage image) {
		this.image = image;
		return this;
	}
	
	public JpegFileBuilder setActivity(Activity activity) {
		this.activity = activity;
		return this;
	}

	public Uri build() throws IOException {
		byte[] data = compress();
		int saveType = SettingsPrefs.getSaveType(this.activity);
		ImageSaver saver = SaverFactory.createNoMediaSaver(activity, saveType);
		return saver.write(data, "jpg");
	}

	private byte[] compress() {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// The rectangle covers the whole frame, so nothing is cropped.
		image.compressToJpeg(new Rect(0, 0, image.getWidth(), image.getHeight()), 100, buffer);
		byte[] data = buffer.toByteArray();
        JpegRotator rotator = new JpegRotator(data);
        // With zero rotation, rotate is skipped and getData returns the compressed bytes.
        if (0 != rotation) {
        	rotator.rotate(rotation);
        }
        return rotator.getData();
	}
}
