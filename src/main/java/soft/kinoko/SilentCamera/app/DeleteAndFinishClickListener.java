package soft.kinoko.SilentCamera.app;

import android.view.View;

/**
 * finish is called as soon as deletePhoto returns.
 */
class DeleteAndFinishClickListener implements View.OnClickListener {

    final TakeConfirmActivity activity;

    DeleteAndFinishClickListener(TakeConfirmActivity takeConfirmActivity) {
        activity = takeConfirmActivity;
    }

    @Override
    public void onClick(View v) {
        // Same as DeleteClickListener, but the activity also closes at once.
        activity.deletePhoto(activity.photoUri);
        activity.finish();
    }
}
