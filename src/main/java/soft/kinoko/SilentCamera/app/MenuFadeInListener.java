/*
 * Completes the menu fade-in: when the animation ends, it makes the menu buttons, gallery, camera
 * button and bottom bar visible. The start and repeat callbacks do nothing.
 */
package soft.kinoko.SilentCamera.app;

import android.view.View;
import android.view.animation.Animation;

class MenuFadeInListener implements Animation.AnimationListener {
    MenuFadeInListener(MenuToggleGestureListener parent, View menuButtons, View gallery, View bottomIds) {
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
        // Three views are passed in, while the camera button is reached through the gesture
        // listener chain up to the activity. All four become VISIBLE together only once the fade
        // has finished.
        menuButtons.setVisibility(View.VISIBLE);
        gallery.setVisibility(View.VISIBLE);
        parent.parent.parent.cameraButton.setVisibility(View.VISIBLE);
        bottomIds.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
