/*
 * Runs a posted sub-menu click: it calls the item's listener with the tapped view, if one is set,
 * then dismisses the owning popup.
 */
package soft.kinoko.SilentCamera.submenu;

import android.view.View;

class ItemClickRunnable implements Runnable {
    final ItemClickListener clickParent;
    final View view;

    ItemClickRunnable(ItemClickListener subMenuItemClickListener, View v) {
	clickParent = subMenuItemClickListener;
	view = v;
    }

    @Override
    public void run() {
	View.OnClickListener clickListener = clickParent.item.getClickListener();
	if (clickListener != null) {
	    clickListener.onClick(view);
	}
	// The popup closes even when the item has no listener, so a bare item still acts as a close
	// button.
	clickParent.popup.popupWindow.dismiss();
    }
}
