/*
 * Receives interstitial ad callbacks for a picture share listener; the waiting, failed and shown
 * callbacks all do nothing, so ad events leave the host untouched.
 */
package soft.kinoko.SilentCamera.app;

import com.brirovia.adlibs.admob.InterstitialManager;

class AdListenerAdapter implements InterstitialManager.InterstitialListener {
	final PictureShareClickListener host;
	
	AdListenerAdapter(PictureShareClickListener host) {
		this.host = host;
	}
	
	@Override
	public void onWaiting() {
	}
	
	@Override
	public void onFailed() {
	}
	
	@Override
	public void onShown() {
	}
}
