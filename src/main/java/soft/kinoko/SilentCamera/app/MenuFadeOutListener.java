/*
 * Completes the menu fade-out by setting the menu buttons, gallery, camera button and bottom bar
 * to GONE when the animation ends.
 */
package soft.kinoko.SilentCamera.app;

import android.view.View;
import android.view.animation.Animation;

class MenuFadeOutListener implements Animation.AnimationListener {
    MenuFadeOutListener(MenuToggleGestureListener parent, View menuButtons, View gallery, View bottomIds) {
        this.parent = parent;
        this.menuButtons = menuButtons;
        this.gallery = gallery;
        this.bottomIds = bottomIds;
    }

    final MenuToggleGestureListener parent;
    final View menuButtons;
    final View gallery;
    final View bottomIds;

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // A view animation does not itself change visibility, so GONE is applied here once the
        // fade has run. GONE also frees the views' layout space.
        menuButtons.setVisibility(View.GONE);
        gallery.setVisibility(View.GONE);
        parent.parent.parent.cameraButton.setVisibility(View.GONE);
        bottomIds.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
