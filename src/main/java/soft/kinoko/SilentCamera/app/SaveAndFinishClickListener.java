package soft.kinoko.SilentCamera.app;

import android.view.View;

class SaveAndFinishClickListener implements View.OnClickListener {

    final TakeConfirmActivity activity;

    SaveAndFinishClickListener(TakeConfirmActivity takeConfirmActivity) {
        activity = takeConfirmActivity;
    }

    @Override
    public void onClick(View v) {
        // Same as the save button, but the activity also closes afterwards.
        activity.deletePhoto(activity.photoUri);
        activity.finish();
    }
}
