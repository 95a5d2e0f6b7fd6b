package soft.kinoko.SilentCamera.app;

import com.brirovia.adlibs.admob.InterstitialHelper;

class PictureAdCloseListener implements InterstitialHelper.Listener {
    PictureAdCloseListener(PictureActivity parent) {
        this.parent = parent;
    }

    final PictureActivity parent;

    @Override
    public void onOpened() {

    }

    @Override
    public void onClosed() {
        parent.finish();
    }

    @Override
    public void onFailed() {
        parent.finish();
    }
}
