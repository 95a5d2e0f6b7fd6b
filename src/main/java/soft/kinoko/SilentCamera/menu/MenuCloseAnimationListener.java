/*
 * Handles the menu slide-out: menu items are disabled while it runs, and at the end the content is
 * hidden, items are re-enabled and the container's animation is cleared.
 */
package soft.kinoko.SilentCamera.menu;

import android.view.View;
import android.view.animation.Animation;

class MenuCloseAnimationListener implements Animation.AnimationListener {
	@Override
	public void onAnimationStart(Animation animation) {
		menuToggleListener.setMenuItemsEnabled(false);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Hidden only when the animation ends, so the content stays drawn while it slides out.
		menuToggleListener.menuContent.setVisibility(View.GONE);
		menuToggleListener.setMenuItemsEnabled(true);
		menuToggleListener.menuContainer.setAnimation(null);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	final MenuToggleListener menuToggleListener;

	MenuCloseAnimationListener(final MenuToggleListener menuToggleListener) {
		this.menuToggleListener = menuToggleListener;
	}
}
