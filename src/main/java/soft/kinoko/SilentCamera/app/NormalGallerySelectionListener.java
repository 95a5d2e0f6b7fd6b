/*
 * Tracks the selected gallery position in the activity's currentId. Clearing the selection leaves
 * the last value in place.
 */
package soft.kinoko.SilentCamera.app;

import android.view.View;
import android.widget.AdapterView;

class NormalGallerySelectionListener implements AdapterView.OnItemSelectedListener {
    NormalGallerySelectionListener(GenerateNormalGifActivity parent) {
        this.parent = parent;
    }

    final GenerateNormalGifActivity parent;

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The select-all listener uses this position to restore the selection when it rebuilds the
        // gallery.
        this.parent.currentId = position;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
