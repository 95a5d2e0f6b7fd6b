package soft.kinoko.SilentCamera.app;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class ResultOkClickListener implements View.OnClickListener {

    final TakeConfirmActivity activity;

    ResultOkClickListener(TakeConfirmActivity takeConfirmActivity) {
        activity = takeConfirmActivity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setData(activity.photoUri);
        // The photo URI goes back to the caller as the intent data.
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
