/*
 * Maps the volume keys to zoom steps of two on the zoom seek bar, up adding and down subtracting.
 * Progress is kept between 0 and the bar's max, and key presses are ignored while the bar is
 * disabled.
 */
package soft.kinoko.SilentCamera.app;

import com.oblelio.widget.VerticalSeekBar;

import soft.kinoko.SilentCamera.input.KeyHandler.VolumeKeyListener;

class ZoomVolumeKeyListener implements VolumeKeyListener {
	final CameraActivity activity;

	ZoomVolumeKeyListener(CameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onVolumeUp() {
		if (activity.zoomSeekBar.isEnabled()) {
			int progress = activity.zoomSeekBar.getProgress();
			// Example: progress 29 with max 30 goes to 30, not 31.
			progress = Math.min(activity.zoomSeekBar.getMax(), progress + 2);
			activity.zoomSeekBar.setProgress(progress);
			if (activity.zoomSeekBar instanceof VerticalSeekBar) {
				((VerticalSeekBar) activity.zoomSeekBar).updateThumb();
			}
		}
	}

	@Override
	public void onVolumeDown() {
		if (activity.zoomSeekBar.isEnabled()) {
			int progress = activity.zoomSeekBar.getProgress();
			// Example: progress 1 goes to 0, not -1.
			progress = Math.max(progress - 2, 0);
			activity.zoomSeekBar.setProgress(progress);
			if (activity.zoomSeekBar instanceof VerticalSeekBar) {
				((VerticalSeekBar) activity.zoomSeekBar).updateThumb();
			}
		}
	}
}
