/*
 * Tests storage behaviour against Robolectric's external storage, with the Hosts media-store
 * provider registered and a plain Activity as the context. It covers a query on an empty folder, a
 * copy to the gallery when the stored save path is empty, and a failure to load a file that is not
 * a picture.
 */
package soft.kinoko.SilentCamera.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.ContentUris;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.oblelio.bitmap.ScaledBitmap;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import soft.kinoko.SilentCamera.media.MediaQuery;
import soft.kinoko.SilentCamera.storage.FileUtils;
import soft.kinoko.SilentCamera.storage.SettingsPrefs;
import soft.kinoko.SilentCamera.storage.writer.SaverFactory;
import soft.kinoko.SilentCamera.testing.Hosts;

/** Storage rules the save, viewer and GIF jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class StorageTest {
	private final File ext = Environment.getExternalStorageDirectory();
	private Activity act;

	@Before
	public void setUp() {
		Hosts.mediaStore();
		act = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@Test
	public void emptyFolderFindsNoPictureByUri() {
		MediaQuery.MediaCursor c = new MediaQuery.MediaQueryBuilder(act)
				.setDirectory(new File(ext, "DCIM/empty")).query();
		// An empty folder's cursor cannot move to any image URI, here id 1, and returns false
		// instead of throwing.
		assertFalse(c.moveToUri(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1)));
	}

	@Test
	public void emptySavePathReadBackSavesToDefaultFolders() throws Exception {
		SettingsPrefs.setSavePath(act, new String("")); // an equal string, not the literal
		// DCIM/Camera is created first; with an empty save path, the gallery copy is expected to
		// land there.
		File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
		camera.mkdirs();
		File src = new File(ext, "SilentCameraSoftSerial/1.jpg");
		Hosts.picture(src, 32, 24);
		FileUtils.saveToGallery(act, Uri.fromFile(src));
		File[] saved = camera.listFiles();
		assertEquals(1, saved.length);
		// Exactly one file arrives, and it is a byte-for-byte copy of the source JPEG.
		assertArrayEquals(Files.readAllBytes(src.toPath()), Files.readAllBytes(saved[0].toPath()));
		// The default saver still writes to ext/SilentCameraSoft.
		assertEquals(new File(ext, "SilentCameraSoft"), SaverFactory.createDefault(act).getDirectory());
	}

	@Test(expected = FileNotFoundException.class)
	public void undecodablePictureFailsToLoad() throws Exception {
		File f = new File(ext, "DCIM/t/bad.jpg");
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), "not an image".getBytes());
		// Loading bytes that decode as no image is expected to throw FileNotFoundException.
		ScaledBitmap.load(act, Uri.fromFile(f), 100);
	}
}
