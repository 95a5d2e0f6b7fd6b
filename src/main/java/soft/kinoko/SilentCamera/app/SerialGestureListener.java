/*
 * Toggles the serial screen's controls on a confirmed single tap. If the menu buttons are visible,
 * a fade-out is started on the menu buttons, gallery, cancel button and bottom bar, and its
 * listener hides them at the end; otherwise a fade-in whose listener shows them.
 */
package soft.kinoko.SilentCamera.app;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import soft.kinoko.SilentCamera.R;

class SerialGestureListener extends GestureDetector.SimpleOnGestureListener {
	final SerialGestureTouchListener parent;
	
	SerialGestureListener(SerialGestureTouchListener parent) {
		this.parent = parent;
	}
	
	/**
	 * Single tap, fade the menu views out or in.
	 */
	@Override
	public boolean onSingleTapConfirmed(MotionEvent event) {
		View menuButtons = parent.activity.findViewById(R.id.menuButtons);
		View gallery = parent.activity.findViewById(R.id.gallery);
		View bottomIds = parent.activity.findViewById(R.id.bottomIds);
		Animation anim;
		// The menu buttons' visibility stands for the state of all four views.
		if (menuButtons.getVisibility() == View.VISIBLE) {
			anim = AnimationUtils.loadAnimation(parent.activity.getApplicationContext(), R.anim.fadeout_menu);
			anim.setAnimationListener(new HideMenuAnimationListener(this, menuButtons, gallery, bottomIds));
			menuButtons.startAnimation(anim);
			// One Animation instance, with a single listener set on it, is started on all four
			// views.
			gallery.startAnimation(anim);
			parent.activity.cancelButton.startAnimation(anim);
			bottomIds.startAnimation(anim);
		} else {
			anim = AnimationUtils.loadAnimation(parent.activity.getApplicationContext(), R.anim.fadein_menu);
			anim.setAnimationListener(new ShowMenuAnimationListener(this, menuButtons, gallery, bottomIds));
			menuButtons.startAnimation(anim);
			gallery.startAnimation(anim);
			parent.activity.cancelButton.startAnimation(anim);
			bottomIds.startAnimation(anim);
		}
		// Returning true consumes the tap.
		return true;
	}
}
