/*
 * Toggles the normal GIF screen's overlay on a confirmed single tap. If the menu buttons are
 * visible, four views fade out; otherwise they fade in. One Animation is loaded per tap and
 * started on all four views, and its listener sets their final visibility when it ends.
 */
package soft.kinoko.SilentCamera.app;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import soft.kinoko.SilentCamera.R;

class MenuToggleGestureListener extends GestureDetector.SimpleOnGestureListener {
    MenuToggleGestureListener(GestureTouchListener parent) {
        this.parent = parent;
    }

    final GestureTouchListener parent;

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        View menuButtons = parent.parent.findViewById(R.id.menuButtons);
        View gallery = parent.parent.findViewById(R.id.gallery);
        View bottomIds = parent.parent.findViewById(R.id.bottomIds);
        // Only the menu buttons' visibility decides the direction; the other three views are taken
        // to match it.
        if (menuButtons.getVisibility() == View.VISIBLE) {
            Animation fadeMenu = AnimationUtils.loadAnimation(
                    parent.parent.getApplicationContext(),
                    R.anim.fadeout_menu
            );
            fadeMenu.setAnimationListener(
                    new MenuFadeOutListener(this, menuButtons, gallery, bottomIds)
            );
            // The same Animation instance runs on all four views, and its single listener updates
            // all four views at the end.
            menuButtons.startAnimation(fadeMenu);
            gallery.startAnimation(fadeMenu);
            parent.parent.cameraButton.startAnimation(fadeMenu);
            bottomIds.startAnimation(fadeMenu);
        } else {
            Animation fadeMenu = AnimationUtils.loadAnimation(
                    parent.parent.getApplicationContext(),
                    R.anim.fadein_menu
            );
            fadeMenu.setAnimationListener(
                    new MenuFadeInListener(this, menuButtons, gallery, bottomIds)
            );
            menuButtons.startAnimation(fadeMenu);
            gallery.startAnimation(fadeMenu);
            parent.parent.cameraButton.startAnimation(fadeMenu);
            bottomIds.startAnimation(fadeMenu);
        }
        // Returning true marks the tap as handled.
        return true;
    }
}
