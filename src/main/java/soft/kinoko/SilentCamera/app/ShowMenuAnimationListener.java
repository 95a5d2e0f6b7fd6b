/*
 * Ends the fade-in of the serial screen's controls, setting the menu buttons, gallery, cancel
 * button and bottom bar to VISIBLE when the animation finishes.
 */
package soft.kinoko.SilentCamera.app;

import android.view.View;
import android.view.animation.Animation;

class ShowMenuAnimationListener implements Animation.AnimationListener {
	final SerialGestureListener parent;
	final View menuButtons, gallery, bottomIds;
	ShowMenuAnimationListener(SerialGestureListener parent,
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
		menuButtons.setVisibility(View.VISIBLE);
		gallery.setVisibility(View.VISIBLE);
		// The cancel button is reached from the activity through the gesture and touch listeners,
		// as in the hide listener.
		parent.parent.activity.cancelButton.setVisibility(View.VISIBLE);
		bottomIds.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
