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
		View tb = parent.activity.findViewById(R.id.topButtons);
		View v2 = parent.activity.findViewById(R.id.menuButtons);
		View v3 = parent.activity.findViewById(R.id.directtap);
		View v4 = parent.activity.findViewById(R.id.adView);
		Animation anim;
		// The menu buttons' visibility stands for all four controls, so they must always be shown
		// and hidden together.
		if (v2.getVisibility() == View.VISIBLE) {
			anim = AnimationUtils.loadAnimation(parent.activity.getApplicationContext(), R.anim.fadeout_menu);
			anim.setAnimationListener(new HideControlsAnimationListener(this, tb, v2, v3, v4));
			// Only the menu buttons animate; the other three views change state when the animation
			// ends.
			v2.startAnimation(anim);
		} else {
			anim = AnimationUtils.loadAnimation(parent.activity.getApplicationContext(), R.anim.fadein_menu);
			anim.setAnimationListener(new ShowControlsAnimationListener(this, tb, v2, v3, v4));
			v2.startAnimation(anim);
		}
		// Returning true marks the tap as handled.
		return true;
	}
}
