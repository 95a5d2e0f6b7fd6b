/*
 * Intercepts touches on the sub-menu popup and dismisses it when a touch lands outside its window.
 */
package soft.kinoko.SilentCamera.submenu;

import android.view.MotionEvent;
import android.view.View;

class OutsideTouchListener implements View.OnTouchListener {
    final SubMenuPopup popup;

    OutsideTouchListener(SubMenuPopup popup) {
        this.popup = popup;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
	if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
	    popup.popupWindow.dismiss();
	    return true;
	}
	// Returning false lets every other touch go on to the popup's own views.
	return false;
    }
}
