/*
 * Returns from the burst GIF screen to the camera screen and finishes the current screen after
 * starting the camera.
 */
package soft.kinoko.SilentCamera.app;

import android.content.Intent;
import android.view.View;

class BurstOpenCameraClickListener implements View.OnClickListener {
    BurstOpenCameraClickListener(GenerateBurstGifActivity parent) {
        this.parent = parent;
    }

    final GenerateBurstGifActivity parent;

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(
                parent.getApplicationContext(),
                CameraActivity.class
        );
        // CLEAR_TOP brings an existing camera activity in the task forward and removes the
        // activities above it, rather than stacking another copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        parent.startActivity(intent);
        parent.finish();
    }
}
