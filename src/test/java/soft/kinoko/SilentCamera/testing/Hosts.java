package soft.kinoko.SilentCamera.testing;

import android.hardware.Camera;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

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
		back.orientation = 90;
		ShadowCamera.addCameraInfo(0, back);
		if (front) {
			Camera.CameraInfo info = new Camera.CameraInfo();
			info.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
			info.orientation = 270;
			ShadowCamera.addCameraInfo(1, info);
		}
		freshController();
	}

	public static void freshController() {
		try {
			Constructor<CameraController> c = CameraController.class.getDeclaredConstructor();
			c.setAccessible(true);
			ReflectionHelpers.setStaticField(Class.forName(CameraController.class.getName() + "$InstanceHolder"),
					"instance", c.newInstance());
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	public static void mediaStore() {
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
	}
}
