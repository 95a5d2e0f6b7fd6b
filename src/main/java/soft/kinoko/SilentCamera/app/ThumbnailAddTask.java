/*
 * Builds one thumbnail cell for a burst photo on the confirm screen. The cell gets a checked
 * checkbox, a click handler and the thumbnail image, and the first photo also fills the large
 * preview and becomes the selected cell. The cell is then appended and the progress text and bar
 * are updated.
 */
package soft.kinoko.SilentCamera.app;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import soft.kinoko.SilentCamera.R;
import soft.kinoko.SilentCamera.burst.CapturedPhoto;

class ThumbnailAddTask implements Runnable {
	final BurstListener parent;
	final CapturedPhoto item;
	final Drawable drawable;
	final int index;
	final int total;

	ThumbnailAddTask(BurstListener burstListener, CapturedPhoto item, Drawable drawable,
			int index, int count) {
		this.parent = burstListener;
		this.item = item;
		this.drawable = drawable;
		this.index = index;
		this.total = count;
	}

	@Override
	public void run() {
		// Inflated with no parent, so the layout root's own layout parameters are not applied.
		ViewGroup cell = (ViewGroup) parent.activity.inflater.inflate(R.layout.thumbnail, null);
		CheckBox check = (CheckBox) cell.findViewById(R.id.check);
		// New cells start checked, so each photo counts as selected until the user unchecks it.
		check.setChecked(true);
		check.setOnCheckedChangeListener(new BurstThumbnailCheckListener(this));
		cell.setOnClickListener(new BurstThumbnailClickListener(this, cell));
		ImageView thumbImage = (ImageView) cell.findViewById(R.id.thumb);
		thumbImage.setImageDrawable(drawable);

		// Only index 0 loads the full photo into photoView and is stored as the selected cell in
		// thumbnailLayout.
		if (index == 0) {
			parent.activity.photoView
					.setImageDrawable(BurstShootConfirmActiviy.decodePhotoDrawable(parent.activity
							.getContentResolver(),
							item,
							0));
			cell.setSelected(true);
			parent.activity.thumbnailLayout = cell;
		}
		parent.activity.photoLayout.addView(cell);
		// Index is zero-based. Example: index 2 of total 5 shows "3 / 5" and sets the bar to 3 of
		// 5.
		parent.activity.progressText.setText(String.format("%d / %d", index + 1, total));
		parent.activity.progressBar.setMax(total);
		parent.activity.progressBar.setProgress(index + 1);
	}
}
