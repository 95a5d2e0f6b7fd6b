package soft.kinoko.SilentCamera.app;

import android.widget.CompoundButton;

class ThumbnailCheckedListener implements CompoundButton.OnCheckedChangeListener {
    ThumbnailCheckedListener(ThumbnailAddTask parent) {
        this.parent = parent;
    }

    final ThumbnailAddTask parent;

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // Adds or removes the picture. The validity check is called for its side effects and
            // its result is ignored.
            parent.parent.activity.choicePictures.add(parent.item);
        } else {
            parent.parent.activity.choicePictures.remove(parent.item);
        }
        parent.parent.activity.isSelectionValid();
    }
}
