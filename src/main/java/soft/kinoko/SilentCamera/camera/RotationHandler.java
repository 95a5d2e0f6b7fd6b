/*
 * Turns the on-screen controls to follow device orientation. onDirectionChanged maps each tracker
 * direction to an orientation offset on CameraController and a UI angle, and rotateTo picks the
 * shorter turn to that angle. rotateChildren walks the view tree and starts a fill-after
 * RotateAnimation on each eligible leaf. currentDegree holds the last target angle and is the
 * start of every new animation. A view that is not laid out yet is retried once, 300 ms later,
 * through RotateRunnable.
 */
package soft.kinoko.SilentCamera.camera;

import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.oblelio.orientation.OrientationTracker;

import java.util.List;

import soft.kinoko.SilentCamera.view.PicturePreviewView;

public class RotationHandler implements OrientationTracker.OrientationListener {
	public static final String TAG = RotationHandler.class.getSimpleName();
	private float currentDegree = 0f;
	private ViewGroup rootView;
	private Handler handler;

	int rotateCount = 0; // for debug

	public RotationHandler(ViewGroup root) {
		rootView = root;
		// The Handler posts to the looper of the constructing thread, so the retries run on that
		// thread and touch views there.
		handler = new Handler();
	}

	private void rotateTo(float degree, boolean force) {
		if ((currentDegree % 360) != degree || force) {
			Log.d("rotate", "retate");
			// From 0 to 270, counterClockwise is 90 and clockwise is 270, so the target is 0 - 90
			// = -90; from 270 to 0, the target is 270 + 90 = 360.
			float counterClockwise = ((currentDegree % 360) - degree + 360) % 360;
			float clockwise = (degree - (currentDegree % 360) + 360) % 360;
			rotateChildren(currentDegree + (clockwise <= counterClockwise ? clockwise : -counterClockwise), rootView);
			// Set after rotateChildren because the animations use the old value as their start;
			// the stored value drops the accumulated turn, e.g. 0 rather than 360.
			currentDegree = degree;
		}
	}

	final void rotateView(float degree, View view, boolean rotateAnyway) {
		if (view.getWidth() > 1) {
			Animation rotation = new RotateAnimation(currentDegree, degree, view.getWidth() / 2f, view.getHeight() / 2f);
			// Fill-after keeps the view at the end angle once the 500 ms animation stops.
			rotation.setFillAfter(true);
			rotation.setDuration(500);
			view.startAnimation(rotation);
			Log.d("rotate", view.toString());
		}
		// アニメーション中でなければ再試行
		else if (view.getVisibility() == View.VISIBLE && !rotateAnyway && view.getAnimation() == null) {
			// 300ms後に再試行
			handler.postDelayed(new RotateRunnable(this, degree, view), 300);
		}
	}

	private List<Integer> excludedIds = new ExcludedIdList();

	private void rotateChildren(float degree, ViewGroup view) {
		int childCount = view.getChildCount();

		for (int i = 0; i < childCount; i++) {
			View child = view.getChildAt(i);
			if (excludedIds.contains(child.getId())) {
				continue;
			}
			if (child instanceof Button || child instanceof TextView || child instanceof ImageView
					|| child instanceof PicturePreviewView) {
				rotateView(degree, child, false);
			}
			else if (child instanceof ViewGroup || child instanceof ListView) {
				rotateChildren(degree, (ViewGroup) child);
			}
		}
	}

	@Override
	public void onDirectionChanged(OrientationTracker.Direction direction) {
		switch (direction) {
		case D_0:
			// 縦向きフラット。縦取り
			CameraController.getInstance().orientationOffset = 90;
			rotateTo(0f, false);
			break;
		case D_90:
			// 左90度。左横取り
			CameraController.getInstance().orientationOffset = 0;
			rotateTo(90f, false);
			break;
		case D_180:
			// 縦向きフラット。縦逆さ取り
			CameraController.getInstance().orientationOffset = 270;
			rotateTo(180f, false);
			break;
		case D_270:
			// 右90度。右横取り
			CameraController.getInstance().orientationOffset = 180;
			rotateTo(270f, false);
			break;

		}
	}

	public void refresh() {
		// force gets past the equality check; both turns are then 0, so each eligible view
		// animates from currentDegree to itself, which reapplies the held angle.
		rotateTo(currentDegree, true);
	}

}
