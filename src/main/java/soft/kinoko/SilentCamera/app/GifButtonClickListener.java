/*
 * Opens GenerateBurstGifActivity from the burst confirm screen, using the application context for
 * the intent.
 */
package soft.kinoko.SilentCamera.app;

import android.content.Intent;
import android.view.View;

import soft.kinoko.SilentCamera.R;

class GifButtonClickListener implements View.OnClickListener {

    final BurstShootConfirmActiviy activity;

    GifButtonClickListener(BurstShootConfirmActiviy burstShootConfirmActiviy) {
        this.activity = burstShootConfirmActiviy;
    }

    @Override
    public void onClick(View v) {
        // The root view is hidden before the GIF screen starts.
        activity.findViewById(R.id.root_view).setVisibility(View.GONE);
        // The intent is explicit, naming the target class, and carries no extras, so the GIF
        // screen gets no photo data from it.
        activity.startActivity(new Intent(activity.getApplicationContext(),
                GenerateBurstGifActivity.class));
    }
}
