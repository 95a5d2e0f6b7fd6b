/*
 * Handles the result of deleting a photo on the confirm screen. A success shows a short toast, and
 * completion closes the activity.
 */
package soft.kinoko.SilentCamera.app;

import android.widget.Toast;

import soft.kinoko.SilentCamera.R;
import soft.kinoko.SilentCamera.storage.FileUtils;

class DeleteResultListener implements FileUtils.Callback
{

    final TakeConfirmActivity activity;

    DeleteResultListener(TakeConfirmActivity takeConfirmActivity)
    {
        activity = takeConfirmActivity;
    }

    @Override
    public void onSuccess()
    {
        Toast.makeText(activity.getApplicationContext(), R.string.delete_complete, Toast.LENGTH_SHORT)
                .show();
    }

    /**
     * Closing is tied to onComplete and kept separate from the success toast.
     */
    @Override
    public void onComplete()
    {
        activity.finish();
    }
}
