/*
 * Feeds burst-capture callbacks into the burst confirm screen. Each new thumbnail first updates
 * the activity's photo list and selected count. A task is then posted to the activity's handler to
 * build its cell, and preview-ready and batch-done events also hand their view work to that
 * handler.
 */
package soft.kinoko.SilentCamera.app;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import soft.kinoko.SilentCamera.burst.BurstSource.Listener;
import soft.kinoko.SilentCamera.burst.CapturedPhoto;

class BurstListener implements Listener {
	final BurstShootConfirmActiviy activity;

	BurstListener(BurstShootConfirmActiviy activity) {
		this.activity = activity;
	}

	@Override
	public void onThumbnailAdded(int index, CapturedPhoto item, Drawable drawable, Bitmap bitmap, int count) {
		activity.selectedCount = count;
		activity.photos.add(item);
		// Only the list and count change here; inflating and adding the thumbnail cell happens
		// when the posted task runs.
		activity.handler.post(new ThumbnailAddTask(this, item, drawable, index, count));
	}

	@Override
	public void onPreviewReady() {
		activity.handler.post(new HideViewRunnable(this));
	}

    @Override
    public void onBatchDone() {
        // The refresh is scheduled before the controls reset is posted, so both are queued by the
        // time this returns.
        activity.scheduleRefresh();
        activity.handler.post(new ResetControlsRunnable(this));
    }
}
