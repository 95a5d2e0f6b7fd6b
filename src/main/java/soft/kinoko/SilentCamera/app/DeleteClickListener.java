package soft.kinoko.SilentCamera.app;

import android.view.View;

/**
 * Deletes the photo named by the activity's photoUri.
 */
class DeleteClickListener implements View.OnClickListener
{

    final TakeConfirmActivity activity;

    DeleteClickListener(TakeConfirmActivity takeConfirmActivity)
    {
        activity = takeConfirmActivity;
    }

    @Override
    public void onClick(View v)
    {
        // Deletes the photo; DeleteResultListener closes the screen once the delete completes.
        activity.deletePhoto(activity.photoUri);
    }
}
