package soft.kinoko.SilentCamera.app;

import android.view.View;

class SaveClickListener implements View.OnClickListener
{

    final TakeConfirmActivity activity;

    SaveClickListener(TakeConfirmActivity takeConfirmActivity)
    {
        activity = takeConfirmActivity;
    }

    @Override
    public void onClick(View v)
    {
        // The "save" button only calls deletePhoto on the photo and leaves the screen open.
        activity.deletePhoto(activity.photoUri);
    }
}
