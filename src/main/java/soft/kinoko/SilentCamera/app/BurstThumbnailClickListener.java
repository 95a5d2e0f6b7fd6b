package soft.kinoko.SilentCamera.app;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import soft.kinoko.SilentCamera.burst.CapturedPhoto;

/**
 * Selects a burst thumbnail and loads its picture in the background when the selection changes.
 */
class BurstThumbnailClickListener implements View.OnClickListener {
	final ThumbnailAddTask holder;
	final ViewGroup itemView;

	BurstThumbnailClickListener(ThumbnailAddTask holder, ViewGroup itemView) {
		this.holder = holder;
		this.itemView = itemView;
	}
	
	/**
	 * On click thumbnail.
	 * Mark the item selected and load its picture if it changed.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onClick(View view) {
		// thumbnailLayout is null until the first cell is added, so there is nothing to deselect yet.
		if (holder.parent.activity.thumbnailLayout != null) {
			holder.parent.activity.thumbnailLayout.setSelected(false);
		}
		itemView.setSelected(true);
		// The clicked cell becomes the one the next click deselects.
		holder.parent.activity.thumbnailLayout = itemView;

		// This is a reference comparison, so clicking the current item again starts no new load.
		if (holder.parent.activity.currentPhoto != holder.item) {
			// Set before the load starts, so another click on this item during the load starts
			// nothing.
			holder.parent.activity.currentPhoto = holder.item;
			// execute gets no arguments, so the task reaches the photo through this listener.
			AsyncTask<CapturedPhoto, Void, Drawable> task = new ThumbnailLoadTask(this);
			// From API 11 on, plain execute() runs tasks one at a time, so an executor is passed
			// explicitly to run loads in parallel.
			if (Build.VERSION.SDK_INT > 11) {
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				task.execute();
			}
		}
	}
}
