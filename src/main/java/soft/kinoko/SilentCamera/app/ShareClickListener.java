/*
 * Opens a share chooser for the confirmed photo, sending the app name as the subject, the share
 * text as the body and the photo URI as the stream.
 */
package soft.kinoko.SilentCamera.app;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import soft.kinoko.SilentCamera.R;

class ShareClickListener implements View.OnClickListener
{

    final TakeConfirmActivity activity;

    ShareClickListener(TakeConfirmActivity takeConfirmActivity)
    {
        activity = takeConfirmActivity;
    }

    @Override
    public void onClick(View v)
    {
        Intent intent = new Intent(Intent.ACTION_SEND, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_text));
        intent.putExtra(Intent.EXTRA_STREAM, activity.photoUri);
        // Intent.setType clears the data set earlier, so the mailto URI from the constructor does
        // not remain; only the image type does.
        intent.setType("image/*");
        activity.startActivity(Intent.createChooser(intent, null));
    }
}
