/*
 * Shows a photo from the intent's data URI, and the inside_preview extra picks how its two buttons
 * are wired. In one mode the use button becomes a share button and retake gets a delete listener;
 * otherwise both buttons get a different listener pair. The ad banner created in onCreate is
 * resumed, paused and destroyed with the activity. fadeViews animates each given view in or out
 * according to its current visibility.
 */
package soft.kinoko.SilentCamera.app;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.oblelio.feedback.FeedbackActivity;
import com.brirovia.adlibs.admob.AdMob;

import soft.kinoko.SilentCamera.R;
import soft.kinoko.SilentCamera.storage.FileUtils;

public class TakeConfirmActivity extends FeedbackActivity {

    private static final String TAG = TakeConfirmActivity.class.getSimpleName();
    private AdMob adMob;
    /**
     * Read once from the intent data in onCreate; when null, deletePhoto does nothing.
     */
    Uri photoUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preview);
        photoUri = getIntent().getData();
        // Defaults to false, so an intent without the extra gets the retake setup.
        boolean fromInside = getIntent().getBooleanExtra("inside_preview", false);
        ImageView imageView = (ImageView) findViewById(R.id.photo);
        imageView.setImageURI(photoUri);

        if (fromInside) {
            setupShareMode();
        } else {
            setupRetakeMode();
        }
        // Created here so onResume, onPause and onDestroy, which call it without a null check,
        // find it set.
        adMob = new AdMob(this);
        adMob.set("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        adMob.buildAd();
        adMob.start((LinearLayout) findViewById(R.id.openxad));
    }

    private void setupShareMode() {
        ImageButton usePhoto = (ImageButton) findViewById(R.id.usePhoto);
        usePhoto.setImageResource(R.drawable.ic_share);
        usePhoto.setOnClickListener(new ShareClickListener(this));
        findViewById(R.id.retake).setOnClickListener(new DeleteClickListener(this));
    }

    protected void deletePhoto(Uri uri) {
        // Deletion is skipped when this screen has no photo URI; otherwise the given uri goes to
        // FileUtils with a listener for the outcome.
        if (photoUri != null) {
            FileUtils.deleteUri(this, uri, new DeleteResultListener(this));
        }
    }

    private void setupRetakeMode() {
        findViewById(R.id.usePhoto).setOnClickListener(new ResultOkClickListener(this));
        findViewById(R.id.retake).setOnClickListener(new DeleteAndFinishClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        adMob.resume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Attached in onStart, so a new gesture listener is set each time the activity becomes
        // visible.
        findViewById(R.id.photo).setOnTouchListener(new TouchGestureListener(this));
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        adMob.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        adMob.destroy();
    }

    protected void fadeViews(final View... views) {
        for (final View v : views) {
            if (v != null) {
                // A visible view gets the fade-out animation, and any other state gets fade-in;
                // each animation carries a listener made for that view.
                if (v.getVisibility() == View.VISIBLE) {
                    Animation anime = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadeout_menu);
                    anime.setAnimationListener(new FadeOutAnimationListener(this, v));
                    v.startAnimation(anime);
                } else {
                    Animation anime = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein_menu);
                    anime.setAnimationListener(new FadeInAnimationListener(this, v));
                    v.startAnimation(anime);
                }
            }
        }
    }

}
