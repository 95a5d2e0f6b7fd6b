package soft.kinoko.SilentCamera.app;

import com.brirovia.adlibs.admob.listener.AdListener;

/**
 * Ad callbacks are deliberately ignored; the host reference is kept but never used here.
 */
class AdListenerAdapter implements AdListener {
	final PictureRefreshClickListener host;
	
	AdListenerAdapter(PictureRefreshClickListener host) {
		this.host = host;
	}
	
	@Override
	public void onAdLoaded() {
	}
	
	@Override
	public void onAdFailed() {
	}
	
	@Override
	public void onAdClosed() {
	}
}
