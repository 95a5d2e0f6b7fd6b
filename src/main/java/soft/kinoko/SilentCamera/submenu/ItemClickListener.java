/*
 * Handles a tap on a sub-menu button by posting the work to the tapped view's queue as an
 * ItemClickRunnable.
 */
package soft.kinoko.SilentCamera.submenu;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final SubMenuPopup popup;
    final SubMenuItem item;

    ItemClickListener(SubMenuPopup popup, SubMenuItem item) {
	this.popup = popup;
	this.item = item;
    }

    @Override
    public void onClick(View v) {
	v.post(new ItemClickRunnable(this, v));
    }
}
