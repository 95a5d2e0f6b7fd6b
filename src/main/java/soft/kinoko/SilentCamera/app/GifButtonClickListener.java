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
        // 8 equals GONE. The root view is hidden before the GIF screen starts.
        activity.findViewById(R.id.root_view).setVisibility(8);
        activity.startActivity(new Intent(activity.getApplicationContext(),
                GenerateBurstGifActivity.class));
    }
}
