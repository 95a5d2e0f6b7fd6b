/*
 * Holds one sub-menu entry: the drawable shown on its button and an optional click listener. The
 * listener stays null until setClickListener is called.
 */
package soft.kinoko.SilentCamera.submenu;

import android.graphics.drawable.Drawable;
import android.view.View;

public class SubMenuItem {

	private static final String TAG = SubMenuItem.class.getClass().getSimpleName();

	/**
	 * While this is null, tapping the item only dismisses the popup.
	 */
	private View.OnClickListener clickListener = null;
	private Drawable drawable;

	public SubMenuItem(Drawable drawable) {
		this.drawable = drawable;
	}

	public View.OnClickListener getClickListener() {
		return clickListener;
	}

	public void setClickListener(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public Drawable getDrawable() {
		return drawable;
	}

}
