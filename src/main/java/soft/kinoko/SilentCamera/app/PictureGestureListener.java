/*
 * Toggles the picture screen's controls on a confirmed single tap. The menu buttons' visibility
 * decides the direction: if they are visible, a fade-out starts whose listener hides all four
 * views at its end, otherwise a fade-in whose listener shows them. Only the menu buttons run the
 * animation; the other three views change state when it ends.
 */
package soft.kinoko.SilentCamera.app;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import soft.kinoko.SilentCamera.R;

class PictureGestureListener extends GestureDetector.SimpleOnGestureListener {
	final PictureTouchListener parent;
	
	PictureGestureListener (PictureTouchListener parent) {
		this.parent = parent;
	}
	
	/**
	 * Single tap, fade the menu views out or in.
	 */
	@Override
	public boolean onSingleTapConfirmed(MotionEvent event) {
		// The views are looked up on every tap, so each id must exist in the activity's current
		// layout.
		View topButtons = parent.activity.findViewById(R.id.topButtons);
		View menuButtons = parent.activity.findViewById(R.id.menuButtons);
		View directTapView = parent.activity.findViewById(R.id.directtap);
		View adView = parent.activity.findViewById(R.id.adView);
		Animation anim;
		// The menu buttons' visibility stands for the whole group, which both animation listeners
		// change together.
		if (menuButtons.getVisibility() == View.VISIBLE) {
			anim = AnimationUtils.loadAnimation(parent.activity.getApplicationContext(), R.anim.fadeout_menu);
			anim.setAnimationListener(new HideControlsAnimationListener(this, topButtons, menuButtons, directTapView, adView));
			menuButtons.startAnimation(anim);
		} else {
			anim = AnimationUtils.loadAnimation(parent.activity.getApplicationContext(), R.anim.fadein_menu);
			anim.setAnimationListener(new ShowControlsAnimationListener(this, topButtons, menuButtons, directTapView, adView));
			menuButtons.startAnimation(anim);
		}
		// Returning true consumes the tap.
		return true;
	}
}
