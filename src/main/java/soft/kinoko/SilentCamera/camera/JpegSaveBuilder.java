/*
 * Builder for single-shot saves, with the same compress-and-rotate step as the throttled builder.
 * When an output URI is given, the JPEG is written there through UriSaver. Otherwise the folder
 * saver for the stored save type is used. image and activity must be set before build.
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
import soft.kinoko.SilentCamera.storage.writer.UriSaver;

public class JpegSaveBuilder {
	private static final String TAG = JpegSaveBuilder.class.getSimpleName();

	private Activity activity;
	private YuvImage image = null;
	private int rotation = 0;
	private Uri outputUri;
	
	public JpegSaveBuilder setRotation(int rotation) {
		this.rotation = rotation;
		return this;
	}
	public JpegSaveBuilder setImage(YuvImage image) {
		this.image = image;
		return this;
	}
	
	public JpegSaveBuilder setActivity(Activity activity) {
		this.activity = activity;
		return this;
	}

	public JpegSaveBuilder setOutputUri(Uri uri) {
		this.outputUri = uri;
		return this;
	}


	public Uri build() throws IOException {
		byte[] data = compress();
		int saveType = SettingsPrefs.getSaveType(this.activity);
		ImageSaver saver;
		// A target URI comes from the capture listener and takes priority over the save-type
		// setting.
		if (null != outputUri) {
			saver = new UriSaver(activity).setUri(outputUri);
		} else {
			saver = SaverFactory.createFolderSaver(activity, saveType);
		}
		return saver.write(data, "jpg");
	}

	private byte[] compress() {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		image.compressToJpeg(new Rect(0, 0, image.getWidth(), image.getHeight()), 100, buffer);
		byte[] data = buffer.toByteArray();
        JpegRotator rotator = new JpegRotator(data);
        if (0 != rotation) {
        	rotator.rotate(rotation);
        }
        return rotator.getData();
	}
}
