/*
 * Leaves the normal GIF screen for the camera screen, finishing this screen after starting the
 * camera.
 */
package soft.kinoko.SilentCamera.app;

import android.content.Intent;
import android.view.View;

class NormalOpenCameraClickListener implements View.OnClickListener {
    NormalOpenCameraClickListener(GenerateNormalGifActivity activity) {
        this.activity = activity;
    }

    final GenerateNormalGifActivity activity;

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(
                activity.getApplicationContext(),
                CameraActivity.class
        );
        // CLEAR_TOP brings an existing camera activity in the task forward and removes the
        // activities above it, instead of adding another.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }
}
