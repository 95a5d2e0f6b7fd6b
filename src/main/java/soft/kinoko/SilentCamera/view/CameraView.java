/*
 * Wraps a SurfaceView that shows the live preview of the camera held by the CameraController
 * singleton. onMeasure picks a preview size per camera, front or outward, and caches it both in a
 * Point and in SettingsPrefs. onLayout scales the surface to cover the view, cropping the overflow
 * evenly on both sides, and then starts the preview. The surface callbacks attach the holder and
 * stop the preview; surfaceChanged and surfaceDestroyed are each gated by a flag that callers set.
 * Color effect and scene mode are chosen from AlertDialog lists whose listeners call back into
 * setColorEffect and setSceneMode, and exposure compensation steps through its range.
 */
package soft.kinoko.SilentCamera.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.Size;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import java.io.IOException;
import java.util.List;

import soft.kinoko.SilentCamera.R;
import soft.kinoko.SilentCamera.camera.CameraController;
import soft.kinoko.SilentCamera.storage.SettingsPrefs;

/**
 * This composite view is for camera preview frame.
 */
@SuppressWarnings("deprecation")
public class CameraView extends ViewGroup implements SurfaceHolder.Callback {

    private static final String TAG = CameraView.class.getSimpleName();
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;

    /**
     * An x of -1 means no size is chosen yet for the front camera. chooseSizes then searches and
     * fills it in, unless setFrontCameraSize has filled it first.
     */
    private Point frontCameraSize = new Point(-1,-1);
    /**
     * The same cache as frontCameraSize, for the outward camera.
     */
    private Point outCameraSize = new Point(-1,-1);
    
    private List<Size> supportedPreviewSizes;
    /**
     * Fetched on first use in findPictureSize and then reused.
     */
    private List<Size> supportedPictureSizes;
    private Size previewSize;
    private Size pictureSize;

    /**
     * Stays true after being set, so every layout pass calls startPreview again.
     */
    private boolean previewPending = true;

    /**
     * When true, the next surfaceChanged starts the preview once and clears this flag.
     */
    private boolean mSurfaceChangedEnabled = false;
    /**
     * When false, surfaceDestroyed leaves the camera preview running.
     */
    private boolean mSurfaceDestroyEnabled = true;

    /**
     * Captured once in the constructor, so the color effects and scene modes offered are those of
     * the camera that was open at that moment.
     */
    private Parameters cameraParameters = null;

    public CameraView(Context context, AttributeSet attrs) {
	super(context, attrs);
	// In the layout editor no surface is created and the camera is not read.
	if (isInEditMode()) {
	    return;
	}
	surfaceView = new SurfaceView(context);
	addView(surfaceView);
	surfaceHolder = surfaceView.getHolder();
	surfaceHolder.addCallback(this);
	// Older Android releases require this surface type for a camera preview.
	surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	// The CameraController must already hold an open camera; if getCamera() returns null, this
	// throws NullPointerException.
	this.cameraParameters = CameraController.getInstance().getCamera().getParameters();
    }

    public void updateSupportedSizes() {
	if (CameraController.getInstance().getCamera() == null) {
	    // Throws a plain RuntimeException when no camera is open.
	    throw new RuntimeException();
	}
	supportedPreviewSizes = CameraController.getInstance().getCamera().getParameters().getSupportedPreviewSizes();
	// The layout pass this requests runs onMeasure, which chooses the preview size, and then
	// onLayout, which starts the preview while previewPending is set.
	requestLayout();
    }

    /**
     * Re-arms previewPending, refreshes the supported sizes, reattaches the surface and applies
     * the current previewSize.
     */
    public void restartPreview() {
	previewPending = true;
	updateSupportedSizes();
	try {
	    CameraController.getInstance().getCamera().setPreviewDisplay(surfaceHolder);
	} catch (IOException e) {
	    Log.e(TAG, "IOException caused by setPreviewDisplay()", e);
	}
	if (CameraController.getInstance().getCamera() != null) {
	    Camera.Parameters parameters = CameraController.getInstance().getCamera().getParameters();
	    // previewSize must already have been chosen by an earlier onMeasure, or this throws
	    // NullPointerException.
	    parameters.setPreviewSize(previewSize.width, previewSize.height);
	    try {
		CameraController.getInstance().getCamera().setParameters(parameters);
	    } catch (Exception e) {
	    }
	}
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	// We purposely disregard child measurements because act as a
	// wrapper to a SurfaceView that centers the camera preview instead
	// of stretching it.
	final int width = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
	final int height = resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec);
	setMeasuredDimension(width, height);

	// Without an open camera (the error dialog is up) there are no sizes to choose.
	if (!isInEditMode() && CameraController.getInstance().getCamera() != null) {
	    // Width and height are passed swapped, which matches onLayout treating the preview as
	    // turned a quarter turn.
	    chooseSizes(height, width);
	}
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
	if (super.getChildCount() > 0) {
	    final View child = super.getChildAt(0);

	    final int width = r - l;
	    final int height = b - t;

	    int previewWidth = height;
	    int previewHeight = width;
	    if (previewSize != null) {
		// The preview is laid out turned a quarter turn, so its width and height swap: a 1280x720
		// preview is treated as 720 wide by 1280 high.
		previewWidth = previewSize.height;
		previewHeight = previewSize.width;
	    }

	    // Scale the child SurfaceView to fill the parent and center it.
	    float scale = Math.max(width * 1.0F / previewWidth, height * 1.0F / previewHeight);
	    int scaledChildWidth = (int) (previewWidth * scale);
	    int scaledChildHeight = (int) (previewHeight * scale);
	    // The division is done in integers before conversion to float, so an odd overflow loses
	    // half a pixel.
	    float offsetX = (scaledChildWidth - width) / 2;
	    float offsetY = (scaledChildHeight - height) / 2;
	    child.layout(-(int) offsetX, (int) -offsetY, (int) (scaledChildWidth - offsetX), (int) (scaledChildHeight - offsetY));
	}
	if (previewPending) {
	    startPreview();
	}
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
	if (isInEditMode()) {
	    return;
	}
	try {
	    Camera camera = CameraController.getInstance().getCamera();
	    if (camera != null) {
		// Attaching the new surface and requesting layout leads to onLayout, which starts the
		// preview.
		camera.setPreviewDisplay(holder);
		requestLayout();
	    }
	} catch (IOException e) {
	    Log.e(TAG, e.getClass().getName() + ": caused by setPreviewDisplay at Preview#surfaceCreated()", e);
	}
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	if (mSurfaceChangedEnabled) {
	    // The flag is cleared first, so later surface changes do nothing until
	    // setSurfaceChangedEnable(true) is called again.
	    mSurfaceChangedEnabled = false;
	    startPreview();
	}
    }

    public void setSurfaceChangedEnable(boolean enable) {
	mSurfaceChangedEnabled = enable;
    }

    /**
     * Applies previewSize and starts the camera preview. Any failure, including no open camera or
     * no chosen size, is only printed.
     */
    public void startPreview() {
	try {
	    Camera camera = CameraController.getInstance().getCamera();
	    Camera.Parameters parameters = camera.getParameters();
	    parameters.setPreviewSize(previewSize.width, previewSize.height);
	    requestLayout();
	    camera.setParameters(parameters);
	    camera.startPreview();
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
	if (mSurfaceDestroyEnabled && CameraController.getInstance().getCamera() != null) {
	    CameraController.getInstance().getCamera().stopPreview();
	}
    }

    public void setSurfaceDestroyEnable(boolean enabled) {
	mSurfaceDestroyEnabled = enabled;
    }

    /**
     * Chooses previewSize for whichever camera is active. The first time for a camera, when its
     * cached x is -1, it searches the supported sizes, also picks pictureSize, and saves the
     * preview size to SettingsPrefs and the cached Point. Later calls reuse the cached width and
     * height.
     */
    private void chooseSizes(final int width, final int height) {
	Camera.Parameters parameters;
	if (CameraController.getInstance().isFrontCameraActive()) {
	    if (frontCameraSize.x == -1) {
		// If no supported preview sizes are reported, previewSize is null and the lines below
		// throw NullPointerException.
		previewSize = findPreviewSize(width, height);
		pictureSize = findPictureSize(width, height);
		// store camera size
		SettingsPrefs.setFrontCameraWidth(getContext(), previewSize.width);
		SettingsPrefs.setFrontCameraHeight(getContext(), previewSize.height);
		frontCameraSize.x = previewSize.width;
		frontCameraSize.y = previewSize.height;
	    } else {
		parameters = CameraController.getInstance().getCamera().getParameters();
		// The Size object returned by getPreviewSize only serves as a holder, and its fields are
		// overwritten with the cached size; pictureSize keeps its earlier value.
		previewSize = parameters.getPreviewSize();
		previewSize.width = frontCameraSize.x;
		previewSize.height = frontCameraSize.y;
	    }
	} else {
	    if (outCameraSize.x == -1) {
		previewSize = findPreviewSize(width, height);
		pictureSize = findPictureSize(width, height);
		// store camera size
		SettingsPrefs.setOutCameraWidth(getContext(), previewSize.width);
		SettingsPrefs.setOutCameraHeight(getContext(), previewSize.height);
		outCameraSize.x = previewSize.width;
		outCameraSize.y = previewSize.height;
	    } else {
		parameters = CameraController.getInstance().getCamera().getParameters();
		previewSize = parameters.getPreviewSize();
		previewSize.width = outCameraSize.x;
		previewSize.height = outCameraSize.y;
	    }

	}
    }

    /**
     * Refreshes supportedPreviewSizes from the camera and hands the choice to
     * CameraController.findBestPreviewSize. Returns null when no camera is open or no sizes are
     * reported.
     */
    private Size findPreviewSize(final int width, final int height) {
	Size size = null;
	final Camera camera = CameraController.getInstance().getCamera();
	if (null != camera) {
	    supportedPreviewSizes = camera.getParameters().getSupportedPreviewSizes();
	    size = (null != supportedPreviewSizes) ? CameraController.findBestPreviewSize(width, height, supportedPreviewSizes) : null;
	}
	return size;
    }

    /**
     * Picture sizes are fetched once and cached, and the best match is found with the same
     * findBestPreviewSize helper used for preview sizes.
     */
    private Size findPictureSize(final int width, final int height) {
	if (null == supportedPictureSizes) {
	    supportedPictureSizes = CameraController.getInstance().getCamera().getParameters().getSupportedPictureSizes();
	    if (null == supportedPictureSizes) {
		return null;
	    }
	}
	return CameraController.findBestPreviewSize(width, height, supportedPictureSizes);
    }

    public List<String> getSupportedColorEffects() {
	return cameraParameters.getSupportedColorEffects();
    }

    public void showColorEffectDialog(Context context) {
	// Converting to an array fixes the order, so the row index the listener receives maps back to
	// the same string.
	String[] colorEffects = getSupportedColorEffects().toArray(new String[0]);
	AlertDialog.Builder builder = new AlertDialog.Builder(context);
	AlertDialog dialog = builder.setTitle(context.getString(R.string.color_effect)).setItems(colorEffects, new ColorEffectListener(this, colorEffects)).create();
	dialog.show();
    }

    public void setColorEffect(String color) {
	// Names that are not supported are ignored. The preview is stopped while the parameters change
	// and then restarted.
	if (getSupportedColorEffects().contains(color)) {
	    CameraController.getInstance().getCamera().stopPreview();
	    Camera.Parameters param = CameraController.getInstance().getCamera().getParameters();
	    param.setColorEffect(color);
	    CameraController.getInstance().getCamera().setParameters(param);
	    CameraController.getInstance().getCamera().startPreview();
	    requestLayout();
	}
    }

    public List<String> getSupportedSceneModes() {
	return cameraParameters.getSupportedSceneModes();
    }

    public void showSceneModeDialog(Context context) {
	String[] sceneModes = getSupportedSceneModes().toArray(new String[0]);
	AlertDialog.Builder builder = new AlertDialog.Builder(context);
	AlertDialog dialog = builder.setTitle(context.getString(R.string.scene_effect)).setItems(sceneModes, new SceneModeListener(this, sceneModes)).create();
	dialog.show();
    }

    // Sets the desired scene mode, as specified in Camera.Parameters.
    public void setSceneMode(String effect) {
	List<String> sceneModes = getSupportedSceneModes();
	if (sceneModes != null && sceneModes.contains(effect)) {
	    CameraController.getInstance().getCamera().stopPreview();
	    Camera.Parameters param = CameraController.getInstance().getCamera().getParameters();
	    param.setSceneMode(effect);
	    CameraController.getInstance().getCamera().setParameters(param);
	    CameraController.getInstance().getCamera().startPreview();
	    requestLayout();
	}
    }

    // Steps the exposure compensation up by one, wrapping around to the minimum.
    public void stepExposureCompensation(Context context) {
	int min = CameraController.getInstance().getCamera().getParameters().getMinExposureCompensation();
	int max = CameraController.getInstance().getCamera().getParameters().getMaxExposureCompensation();
	int current = CameraController.getInstance().getCamera().getParameters().getExposureCompensation();
	// For example, with a range of -2 to 2 and a current value of 2, the value becomes 3, which
	// exceeds max and wraps to -2.
	current++;
	if (current > max) {
	    current = min;
	}
	Camera.Parameters param = CameraController.getInstance().getCamera().getParameters();
	param.setExposureCompensation(current);
	CameraController.getInstance().getCamera().setParameters(param);
	requestLayout();
    }

    /**
     * Presets the cached outward-camera size, so chooseSizes skips its search and uses these
     * values.
     */
    public void setOutCameraSize( int width , int height){
    	this.outCameraSize.x = width;
    	this.outCameraSize.y = height;
    }

    /**
     * Presets the cached front-camera size, so chooseSizes skips its search and uses these values.
     */
    public void setFrontCameraSize(int width , int height){
    	this.frontCameraSize.x = width;
    	this.frontCameraSize.y = height;
    }
}
