/*
 * Builds a preview GIF off the UI thread. It shows the progress overlay, loads frames and sets the
 * delay in the background, then gives the photo view to the encoder as its preview and hides the
 * overlay.
 */
package soft.kinoko.SilentCamera.app;

import android.os.AsyncTask;
import android.view.View;

import soft.kinoko.SilentCamera.media.gif.GifEncoder;

class NormalGifGenerateTask extends AsyncTask<Void, Void, GifEncoder> {
    NormalGifGenerateTask(GifPreviewRunnable parent) {
        this.parent = parent;
    }

    final GifPreviewRunnable parent;

    @Override
    protected void onPreExecute() {
        parent.activity.progressLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected GifEncoder doInBackground(Void... params) {
        // Uses the same 0 to 500 ms mapping as saving; for example, 50 of 100 gives 250, and 0
        // becomes 1.
        int time = parent.activity.timeSeekBar.getProgress() * 500 / parent.activity.timeSeekBar.getMax();
        if (time == 0) {
            time = 1;
        }
        GifEncoder gifEncoder = parent.activity.loadFrames();
        gifEncoder.setDelay(time);
        return gifEncoder;
    }

    @Override
    protected void onPostExecute(GifEncoder gifEncoder) {
        // A null encoder skips the preview, but the overlay is still hidden afterwards.
        if (gifEncoder != null) {
            gifEncoder.setPreview(parent.activity.photoView);
        }
        parent.activity.progressLayout.setVisibility(View.GONE);
    }
}
