/*
 * Finishes the fade-out of the picture screen's controls: when the animation ends it sets the top
 * buttons, menu buttons, direct-tap view and ad view to GONE, so they take no space or touches.
 * Start and repeat events are ignored.
 */
package soft.kinoko.SilentCamera.app;

import android.view.View;
import android.view.animation.Animation;

class HideControlsAnimationListener implements Animation.AnimationListener {
	final PictureGestureListener parent;
	final View topButtons;
	final View menuButtons;
	final View directTapView;
	final View adView;

	HideControlsAnimationListener(PictureGestureListener parent,
			View topButtons, View menuButtons, View directTapView, View adView) {
		this.parent = parent;
		this.topButtons = topButtons;
		this.menuButtons = menuButtons;
		this.directTapView = directTapView;
		this.adView = adView;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		// Hiding only at the end lets the fade-out play on a view that is still visible.
		this.topButtons.setVisibility(View.GONE);
		this.menuButtons.setVisibility(View.GONE);
		this.directTapView.setVisibility(View.GONE);
		this.adView.setVisibility(View.GONE);
	}
	
	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
