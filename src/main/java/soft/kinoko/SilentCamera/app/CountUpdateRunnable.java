/*
 * Runnable that writes "photos size / selectedCount" into the progress text; for example, 3 photos
 * with 5 selected shows "3 / 5".
 */
package soft.kinoko.SilentCamera.app;

class CountUpdateRunnable implements Runnable {
    final BurstShootConfirmActiviy activity;

    CountUpdateRunnable(BurstShootConfirmActiviy burstShootConfirmActiviy) {
        activity = burstShootConfirmActiviy;
    }

    @Override
    public void run() {
        activity.progressText.setText(String.format("%d / %d",
                activity.photos.size(), activity.selectedCount));
    }
}
