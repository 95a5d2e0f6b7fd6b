/*
 * Toggles a slide-in menu. Each click flips open, looks up the container and content from the root
 * view, slides the container in or out by the content's measured width over 200 ms, and turns the
 * arrow. The animation listeners call setMenuItemsEnabled to block taps during the slide, and the
 * close listener hides the content when it ends.
 */
package soft.kinoko.SilentCamera.menu;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;

import soft.kinoko.SilentCamera.R;

public class MenuToggleListener implements View.OnClickListener {

	private boolean open = false;

	public boolean isOpen() {
		return open;
	}

	private Animation.AnimationListener openListener = new MenuOpenAnimationListener(this);

	private Animation.AnimationListener closeListener = new MenuCloseAnimationListener(this);

	/**
	 * Set on the first onClick; setMenuItemsEnabled and the animation listeners read them, so they
	 * must not run before a click.
	 */
	View menuContainer;
	View menuContent;

	@Override
	public void onClick(View v) {
		menuContainer = v.getRootView().findViewById(R.id.menuContainer);
		menuContent = menuContainer.findViewById(R.id.menuContent);

		Animation menuAnimation;
		Animation arrowAnimation;
		// Flipped before the branch, so open already names the state being entered.
		open = !open;

		if (open) {
			// opening
			menuContent.setVisibility(View.VISIBLE);
			menuAnimation = new TranslateAnimation(-menuContent.getMeasuredWidth(), 0, 0, 0);
			menuAnimation.setInterpolator(v.getContext(), android.R.anim.accelerate_decelerate_interpolator);
			menuAnimation.setAnimationListener(openListener);

			arrowAnimation = AnimationUtils.loadAnimation(v.getContext(), R.anim.rotate_arrow);
		}
		else {
			// closing
			menuAnimation = new TranslateAnimation(0, -menuContent.getMeasuredWidth(), 0, 0);
			menuAnimation.setInterpolator(v.getContext(), android.R.anim.accelerate_interpolator);
			menuAnimation.setAnimationListener(closeListener);

			arrowAnimation = AnimationUtils.loadAnimation(v.getContext(), R.anim.reverse_rotate_arrow);
		}

		menuAnimation.setDuration(200);
		menuContainer.startAnimation(menuAnimation);

		// The arrow's duration from its resource is replaced with the same 200 ms, so both
		// animations finish together.
		arrowAnimation.setDuration(200);
		v.findViewById(R.id.menuArrow).startAnimation(arrowAnimation);
	}

	final void setMenuItemsEnabled(boolean enable) {
		ViewGroup parent = (ViewGroup) menuContainer.findViewById(R.id.menuContent);
		// Only the direct children of menuContent are toggled.
		for (int i = 0, length = parent.getChildCount(); i < length; i++) {
			View child = parent.getChildAt(i);
			child.setEnabled(enable);
		}
		menuContainer.findViewById(R.id.menuArrow).setEnabled(enable);
	}

}
