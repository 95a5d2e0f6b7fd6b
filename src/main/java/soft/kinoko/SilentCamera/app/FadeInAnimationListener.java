/*
 * Animation listener that sets its view to VISIBLE when the animation ends. Start and repeat
 * events are ignored, so the view takes its final state only after the fade-in finishes.
 */
package soft.kinoko.SilentCamera.app;

import android.view.View;
import android.view.animation.Animation;

class FadeInAnimationListener implements Animation.AnimationListener {
    final TakeConfirmActivity activity;
    final View view;

    FadeInAnimationListener(TakeConfirmActivity takeConfirmActivity, View v) {
        this.view = v;
        this.activity = takeConfirmActivity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
