package soft.kinoko.SilentCamera.app;

import com.brirovia.adlibs.admob.InterstitialHelper;

class PictureExitAdListener implements InterstitialHelper.Listener {
    PictureExitAdListener(PictureExitClickListener parent) {
        this.parent = parent;
    }

    final PictureExitClickListener parent;

    @Override
    public void onOpened() {

    }

    @Override
    public void onClosed() {
        // The activity finishes after the ad either closes or fails.
        parent.parent.finish();
    }

    @Override
    public void onFailed() {
        parent.parent.finish();
    }
}
