/*
 * Waits off the UI thread until every pending throttled save has finished. Then, on the UI thread,
 * it reports onFinish and opens SerialShootConfirmActivity with the captured URIs in the "picture"
 * extra.
 */
package soft.kinoko.SilentCamera.camera;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;

import soft.kinoko.SilentCamera.app.SerialShootConfirmActivity;

class SerialShootWaitTask extends AsyncTask<Object, Object, Object> {
    final CameraController controller;
    final CameraController.SerialShootProgressListener listener;

    SerialShootWaitTask(CameraController controller, CameraController.SerialShootProgressListener listener) {
        this.controller = controller;
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        listener.onStart();
    }

    @Override
    protected Object doInBackground(Object... params) {
        // Re-reads the volatile pendingCount until JpegSaveTask has brought it down to zero.
        while (0 < controller.pendingCount) {
            // wait until thread-pool saves all files
        }
        return null;
    }

    @Override
    protected void onPostExecute(Object data) {
        listener.onFinish();
        try {
            Intent intent = new Intent(controller.activity, SerialShootConfirmActivity.class);
            // A copy of the list as it stands now. It is copied into an ArrayList because the
            // extra needs one.
            intent.putParcelableArrayListExtra("picture", new ArrayList<Uri>(controller.capturedUris));
            controller.activity.startActivity(intent);
        } catch (Exception e) {
            Log.e(CameraController.TAG, "startActivity", e);
        }
    }
}
