/*
 * Smoke test for startup: launching the app through the package's launcher intent must resume
 * CameraActivity with the camera preview running and the shoot, burst-shoot and menu buttons on
 * screen.
 */
package soft.kinoko.SilentCamera.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;

import soft.kinoko.SilentCamera.R;
import soft.kinoko.SilentCamera.camera.CameraController;
import soft.kinoko.SilentCamera.testing.Hosts;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Before
	public void setUp() {
		// Each test gets only a back camera, a new controller singleton and the media-store
		// provider.
		Hosts.cameras(false);
		Hosts.mediaStore();
	}

	@Test
	public void launcherActivityResumesWithPreviewAndButtons() {
		// Resolves the manifest's launcher activity for the package, as the home screen would.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("soft.kinoko.SilentCamera");
		ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class, launch).setup();
		CameraActivity activity = controller.get();

		Camera camera = CameraController.getInstance().getCamera();
		ShadowCamera shadowCamera = shadowOf(camera);
		// A running preview on the controller's camera shows that activity setup opened the camera
		// and started the preview.
		assertTrue(shadowCamera.isPreviewing());
		assertTrue(activity.getApplication() instanceof AdcApplication);
		for (int id : new int[] {R.id.shooting, R.id.serialShooting, R.id.menuArrow}) {
			assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
			// isShown also requires every ancestor to be visible, so it catches a button hidden
			// inside a hidden parent.
			assertTrue(activity.findViewById(id).isShown());
		}
	}
}
