/*
 * Copies the select-all checkbox state to each row of the burst photo list, checking or unchecking
 * all rows at once.
 */
package soft.kinoko.SilentCamera.app;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import soft.kinoko.SilentCamera.R;

class BurstSelectAllListener implements CompoundButton.OnCheckedChangeListener {

    final BurstShootConfirmActiviy activity;

    BurstSelectAllListener(BurstShootConfirmActiviy burstShootConfirmActiviy) {
        activity = burstShootConfirmActiviy;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        int childCount = activity.photoLayout.getChildCount();
        // Each child of photoLayout must contain a CheckBox with id check. A setChecked call that
        // changes a row's state also fires that row's own change listener, if it has one.
        for (int i = 0; i < childCount; i++) {
            ((CheckBox) activity.photoLayout.getChildAt(i).findViewById(R.id.check)).setChecked(b);
        }
    }
}
