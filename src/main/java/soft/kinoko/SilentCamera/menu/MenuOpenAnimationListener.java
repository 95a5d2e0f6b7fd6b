/*
 * Keeps menu items disabled during the slide-in, then re-enables them and clears the container's
 * animation; visibility stays as MenuToggleListener set it.
 */
package soft.kinoko.SilentCamera.menu;

import android.view.animation.Animation;

class MenuOpenAnimationListener implements Animation.AnimationListener {
	@Override
	public void onAnimationStart(Animation animation) {
		menuToggleListener.setMenuItemsEnabled(false);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		menuToggleListener.setMenuItemsEnabled(true);
		menuToggleListener.menuContainer.setAnimation(null);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	final MenuToggleListener menuToggleListener;

	MenuOpenAnimationListener(final MenuToggleListener menuToggleListener) {
		this.menuToggleListener = menuToggleListener;
	}
}
