/*
 * Animation listener that hides its view when the animation ends and ignores start and repeat
 * events.
 */
package soft.kinoko.SilentCamera.app;

import android.view.View;
import android.view.animation.Animation;

class FadeOutAnimationListener implements Animation.AnimationListener {

    final TakeConfirmActivity activity;
    final View view;

    FadeOutAnimationListener(TakeConfirmActivity takeConfirmActivity, View v) {
        this.view = v;
        this.activity = takeConfirmActivity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // GONE is used instead of INVISIBLE, so after the fade-out the view also stops taking
        // layout space.
        view.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
