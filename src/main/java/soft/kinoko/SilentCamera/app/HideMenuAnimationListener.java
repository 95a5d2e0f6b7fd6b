/*
 * Ends the fade-out of the serial screen's controls by setting the menu buttons, gallery, cancel
 * button and bottom bar to GONE once the animation finishes.
 */
package soft.kinoko.SilentCamera.app;

import android.view.View;
import android.view.animation.Animation;

class HideMenuAnimationListener implements Animation.AnimationListener {
	final SerialGestureListener parent;
	final View menuButtons, gallery, bottomIds;
	HideMenuAnimationListener(SerialGestureListener parent,
			View menuButtons, View gallery, View bottomIds) {
		this.parent = parent;
		this.menuButtons = menuButtons;
		this.gallery = gallery;
		this.bottomIds = bottomIds;
	}
	
	@Override
	public void onAnimationStart(Animation animation) {
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		menuButtons.setVisibility(View.GONE);
		gallery.setVisibility(View.GONE);
		// The cancel button is not passed in; it is reached through the gesture listener and its
		// touch listener to the activity.
		parent.parent.activity.cancelButton.setVisibility(View.GONE);
		bottomIds.setVisibility(View.GONE);
	}
	
	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
