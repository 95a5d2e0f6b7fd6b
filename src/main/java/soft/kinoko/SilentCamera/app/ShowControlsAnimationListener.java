/*
 * Ends the fade-in of the picture screen's controls by setting the top buttons, menu buttons,
 * direct-tap view and ad view to VISIBLE when the animation finishes; start and repeat events do
 * nothing.
 */
package soft.kinoko.SilentCamera.app;

import android.view.View;
import android.view.animation.Animation;

class ShowControlsAnimationListener implements Animation.AnimationListener {
	final PictureGestureListener parent;
	final View topButtons;
	final View menuButtons;
	final View directTapView;
	final View adView;

	ShowControlsAnimationListener(PictureGestureListener parent,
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
		// These must be the same four views the hide listener sets to GONE, or a tap cycle would
		// leave some of them hidden.
		this.topButtons.setVisibility(View.VISIBLE);
		this.menuButtons.setVisibility(View.VISIBLE);
		this.directTapView.setVisibility(View.VISIBLE);
		this.adView.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
