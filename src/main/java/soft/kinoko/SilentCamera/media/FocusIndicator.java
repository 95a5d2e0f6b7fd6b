/*
 * Drives the focus ring shown while a photo is taken. prepare decodes the white and green ring
 * bitmaps once. begin shows the white ring with the focus animation, shoot swaps it to green, and
 * end or cancel play the unfocus animation and hide the view. release recycles both bitmaps and
 * drops the view, so prepare must come before any showing, and nothing may be called after
 * release.
 */
package soft.kinoko.SilentCamera.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import soft.kinoko.SilentCamera.R;

public class FocusIndicator {
	private ImageView view;

	private Point displaySize;
	private Bitmap focusBitmap;
	private Bitmap unfocusBitmap;

	private int sizeDp = 3;
	private int sizePx = 10;

	public FocusIndicator(ImageView view, Point displaySize) {
		final float scale = view.getContext().getResources().getDisplayMetrics().density;
		// Converts dp to pixels with rounding: at density 2.0, 3 dp gives (int) 6.5 = 6 px.
		sizePx = (int) (sizeDp * scale + 0.5f);
		this.displaySize = displaySize;
		this.view = view;
	}

	public void prepare() {
		// Decodes both bitmaps only once, and later calls reuse them. Showing before this runs
		// sets a null image.
		if (focusBitmap == null) {
			focusBitmap = createFocusBitmap(displaySize.x, displaySize.y);
			unfocusBitmap = createUnfocusBitmap(displaySize.x, displaySize.y);
		}
	}

	public Bitmap createFocusBitmap(int w, int h) {
		return BitmapFactory.decodeResource(view.getContext().getResources(),
				R.drawable.shutter_circle_white);
	}

	public Bitmap createUnfocusBitmap(int w, int h) {
		return BitmapFactory.decodeResource(view.getContext().getResources(),
				R.drawable.shutter_circle_green);
	}

	public void showFocus() {
		view.setImageBitmap(focusBitmap);

		Animation  animation = AnimationUtils.loadAnimation(
				view.getContext(), R.anim.focus);
		view.setVisibility(View.VISIBLE);
		view.startAnimation(animation);
	}

	public void showUnfocus() {
		view.setVisibility(View.GONE);
		view.setImageBitmap(unfocusBitmap);
	}

	public void fadeOut() {
		Animation  animation = AnimationUtils.loadAnimation(
				view.getContext(), R.anim.unfocus);
		view.startAnimation(animation);
		view.setVisibility(View.GONE);
	}

	public void cancel() {
		fadeOut();
	}

	/**
	 * A shot shows the white ring, turns it green when the frame is taken and fades it out once saved.
	 */
	public void begin() {
		showFocus();
	}

	public void shoot() {
		view.setImageBitmap(unfocusBitmap);
	}

	public void end() {
		fadeOut();
	}

	public void release() {
		view.setImageBitmap(null);
		view = null;

		// Both bitmaps are recycled without a null check, so prepare must have run before release.
		focusBitmap.recycle();
		focusBitmap = null;

		unfocusBitmap.recycle();
		unfocusBitmap = null;
		
		displaySize = null;
	}
}
