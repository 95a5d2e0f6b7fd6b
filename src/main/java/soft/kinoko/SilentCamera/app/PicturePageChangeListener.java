/*
 * Keeps the rotate button in step with paging. Any scroll state other than idle disables it. When
 * paging settles, the current page's picture either updates the button or the button is hidden.
 */
package soft.kinoko.SilentCamera.app;

import android.support.v4.view.ViewPager;
import android.util.Log;

import soft.kinoko.SilentCamera.R;

class PicturePageChangeListener implements ViewPager.OnPageChangeListener {
    PicturePageChangeListener(PictureActivity parent) {
        this.parent = parent;
    }

    final PictureActivity parent;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // The rotate button is refreshed only once scrolling settles.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            Log.d("pager", "onPageScrollStateChanged:" + parent.pager.getCurrentItem());
            // If moveTo fails for the settled page, the rotate button is hidden instead of
            // updated.
            if (parent.pictures.moveTo(parent.pager.getCurrentItem())) {
                parent.updateRotateButton(parent.pictures.getItem());
            } else {
                parent.setRotateVisible(false);
            }
        } else {
            // Disabling the button while dragging or settling keeps rotate from being pressed
            // mid-swipe.
            parent.findViewById(R.id.rotate).setEnabled(false);
        }
    }
}
