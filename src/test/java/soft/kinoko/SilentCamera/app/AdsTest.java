/*
 * Robolectric tests of the app's ad wiring: the application named in the manifest, the settings
 * screen's banner, the interstitial behind the key_interad preference, and the OpenX custom
 * banner. openSettings builds SettingsActivity and keeps its AdcApplication. clickInterAd finds
 * that preference's row, clicks it and runs what the click posted. The OpenX test serves the ad
 * reply and the image from a local HTTP server.
 */
package soft.kinoko.SilentCamera.app;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.brirovia.adlibs.admob.CustomEventOpenX;
import com.brirovia.adlibs.admob.InterstitialManager;
import com.brirovia.adlibs.openxad.OpenXAdLoader;
import com.brirovia.adlibs.openxad.OpenXConfig;
import com.google.ads.mediation.customevent.CustomEventBannerListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import soft.kinoko.SilentCamera.R;
import soft.kinoko.SilentCamera.testing.Hosts;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
	private SettingsActivity settings;
	private AdcApplication app;

	private void openSettings() {
		Hosts.cameras(false);
		// The activity is started with view_height 480 and view_width 320, and setup() takes it to
		// resumed.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class)
				.putExtra("view_height", 480).putExtra("view_width", 320);
		settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
		app = (AdcApplication) settings.getApplication();
	}

	private void clickInterAd() {
		ListView list = settings.getListView();
		for (int i = 0; i < list.getCount(); i++) {
			// The row is matched by identity against the preference object, so the click lands on
			// key_interad wherever it sits in the list. The view argument is null, and the
			// position doubles as the id.
			if (list.getItemAtPosition(i) == settings.findPreference("key_interad")) {
				list.performItemClick(null, i, i);
			}
		}
		// Runs everything the click posted to the main looper before the caller checks the result.
		shadowOf(getMainLooper()).idle();
	}

	@Test
	public void applicationFromManifestStartsTheSdks() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof AdcApplication);
		assertNotNull(AdcApplication.tracker);
	}

	@Test
	public void screenBannerIsInItsContainer() {
		openSettings();
		LinearLayout box = (LinearLayout) settings.findViewById(R.id.openxad);
		assertEquals(1, box.getChildCount());
		assertTrue(box.getChildAt(0) instanceof AdView);
	}

	@Test
	public void interstitialThatNeverLoadsToastsAfterTimeout() throws InterruptedException {
		openSettings();
		InterstitialManager first = app.getInterstitialManager();
		assertNotNull(first);
		assertNull(app.getSerialShootState());
		clickInterAd();
		// Waits up to 30 s of real time for a toast. Each 100 ms step idles the main looper so
		// that results posted from other threads can run.
		long end = System.currentTimeMillis() + 30000;
		while (ShadowToast.getTextOfLatestToast() == null && System.currentTimeMillis() < end) {
			Thread.sleep(100);
			shadowOf(getMainLooper()).idle();
		}
		assertEquals(settings.getString(R.string.setting_interad_error), ShadowToast.getTextOfLatestToast());
		// After a timeout the application keeps the same manager.
		assertSame(first, app.getInterstitialManager());
	}

	@Test
	public void loadedInterstitialIsShownAndTheNextOneRequested() {
		openSettings();
		InterstitialManager first = app.getInterstitialManager();
		// The private interstitial field is read by reflection, and onAdLoaded is called directly.
		// This sets the manager's loaded flag with no network load.
		InterstitialAd ad = ReflectionHelpers.getField(first, "interstitial");
		ad.getAdListener().onAdLoaded();
		clickInterAd();
		assertNotNull(app.getInterstitialManager());
		// A different manager after the click means the next interstitial was requested; no toast
		// means the error path was not taken.
		assertNotSame(first, app.getInterstitialManager());
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	private static void reply(HttpExchange ex, int status, byte[] body) throws IOException {
		// The content length is body.length. Closing the response body ends the exchange.
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	@Test
	public void openXBannerShowsTheServedImageScaledAndClickOpensItsUrl() throws Exception {
		Bitmap creative = Bitmap.createBitmap(128, 40, Bitmap.Config.ARGB_8888);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		creative.compress(Bitmap.CompressFormat.PNG, 100, png);
		// Port 0 lets the system choose a free port, and base is built from the port it chose.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		// A one-element array lets the /ad handler see the path change made later to /img.png.
		String[] image = {"/missing.png"};
		server.createContext("/ad", ex -> reply(ex, 200, ("[{\"image\":\"" + base + image[0]
				+ "\",\"url\":\"http://ad.example/landing\",\"wait\":30}]").getBytes("UTF-8")));
		server.createContext("/img.png", ex -> reply(ex, 200, png.toByteArray()));
		server.start();
		// Runnable::run makes each AsyncTask's background work run at once on the calling thread.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// The port is bound and then released, so nothing listens there and the first request
		// cannot connect.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		try {
			OpenXConfig.endpoint = "http://127.0.0.1:" + closed.getLocalPort() + "/ad";
			// Clears any static ad left behind by earlier requests.
			OpenXAdLoader.setAd(null, null, 0);
			Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
			List<Object> got = new ArrayList<>();
			CustomEventBannerListener listener = new CustomEventBannerListener() {
				public void onReceivedAd(View view) { got.add(view); }
				public void onFailedToReceiveAd() { got.add("failed"); }
				public void onClick() { got.add("click"); }
				public void onPresentScreen() { }
				public void onLeaveApplication() { }
			};
			// No server, then a reply whose image is missing: each tells the listener that no ad came.
			new CustomEventOpenX().requestBannerAd(listener, activity, "OpenX", "key", null, null, null);
			shadowOf(getMainLooper()).idle();
			OpenXConfig.endpoint = base + "/ad";
			new CustomEventOpenX().requestBannerAd(listener, activity, "OpenX", "key", null, null, null);
			shadowOf(getMainLooper()).idle();
			assertEquals(Arrays.asList("failed", "failed"), got);
			got.clear();

			image[0] = "/img.png";
			new CustomEventOpenX().requestBannerAd(listener, activity, "OpenX", "key", null, null, null);
			shadowOf(getMainLooper()).idle();
			// The served 128x40 image is fitted into 320x50. The scale is min(320/128, 50/40) =
			// min(2.5, 1.25) = 1.25, which gives 160x50.
			ImageView view = (ImageView) got.get(0);
			Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
			assertEquals(160, shown.getWidth());
			assertEquals(50, shown.getHeight());
			view.performClick();
			assertEquals("click", got.get(1));
			// The click reports onClick to the listener and starts an ACTION_VIEW intent for the
			// URL the loader holds.
			Intent intent = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			assertEquals("http://ad.example/landing", intent.getDataString());

			// A tap while the loader holds no click URL opens nothing.
			OpenXAdLoader.setAd(null, null, 0);
			view.performClick();
			assertNull(shadowOf(activity).getNextStartedActivity());
		} finally {
			server.stop(0);
		}
	}
}
