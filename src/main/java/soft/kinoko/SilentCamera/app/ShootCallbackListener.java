/*
 * Reacts to each stage of a capture started by the shoot button. The shutter disables both shoot
 * buttons, and save start gives feedback and counts photos. Save success ends the focus effect and
 * refreshes the latest picture, and save finish restores the timer icon, menu and controls. With
 * autofocus on, focus animation 0 uses the plain shoot effect and any other value uses the focus
 * effect.
 */
package soft.kinoko.SilentCamera.app;

import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import soft.kinoko.SilentCamera.R;
import soft.kinoko.SilentCamera.camera.CameraController.CaptureListener;
import soft.kinoko.SilentCamera.camera.CountdownTimer;
import soft.kinoko.SilentCamera.storage.SettingsPrefs;

class ShootCallbackListener implements CaptureListener {
    final ShootClickListener parent;

    ShootCallbackListener(ShootClickListener shootClickListener) {
        this.parent = shootClickListener;
    }

    @Override
    public void onShutter() {
        // onSaveFinish re-enables serialShootButton and the controls; until then these buttons
        // stay disabled.
        parent.activity.shootButton.setEnabled(false);
        parent.activity.serialShootButton.setEnabled(false);
        // The focus effect runs only with autofocus and focus animation 1.
        if (parent.activity.autoFocus && parent.activity.focusAnimation == 1) {
            parent.activity.focusEffect.begin();
        }
    }

    @Override
    public void onSaveError(Exception e) {
        // An error only shows a toast; no preview refresh follows.
        Toast.makeText(parent.activity, R.string.error_shoot, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSaveSuccess(Uri result) {
        if (parent.activity.autoFocus && parent.activity.focusAnimation == 1) {
            parent.activity.focusEffect.end();
        }
        parent.activity.showLatestPicture();
    }

    @Override
    public void onSavedCountChanged(int shotNums) {
    }

    @Override
    public void onSaveStart() {
        boolean shootVib = SettingsPrefs.isShootVib(parent.activity.getApplicationContext());
        Log.d("vib", "" + shootVib);
        if (shootVib) {
            // The shoot effect and feedback are scheduled on the activity and do not run inline
            // here.
            parent.activity.scheduleShootFeedback();
        }
        if (parent.activity.autoFocus) {
            if (parent.activity.focusAnimation == 0) {
                parent.activity.showShootEffect();
            } else {
                parent.activity.focusEffect.shoot();
            }
        }
        // The photo count is taken at save start, before the new file is counted, so the preview
        // loader can tell when a newer picture appears.
        parent.activity.countPhotos();
    }

    @Override
    public void onSaveFinish() {
        // The timer's seconds are used as an index into TIMER_ICONS, so they must be in range;
        // zero also hides the timer view.
        parent.activity.timerCountView.setImageResource(CountdownTimer.TIMER_ICONS[parent.activity.selfTimerController.getTimerSeconds()]);
        if (parent.activity.selfTimerController.getTimerSeconds() == 0) {
            parent.activity.timerCountView.setVisibility(View.GONE);
        }
        parent.activity.serialShootButton.setEnabled(true);
        parent.activity.findViewById(R.id.menuContainer).setVisibility(View.VISIBLE);
        parent.activity.setControlsEnabled(true);
    }

    @Override
    public Uri getTargetUri() {
        // Returns the caller's EXTRA_OUTPUT URI, or null when there is no intent or no such extra.
        return parent.activity.getIntent() != null ? (Uri) parent.activity.getIntent().getParcelableExtra(
                MediaStore.EXTRA_OUTPUT) : null;
    }
}
