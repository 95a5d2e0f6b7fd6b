/*
 * Keeps one shared android.hardware.Camera, opens it only when getCamera is first needed, and
 * takes still pictures by saving preview frames. A single shot runs takePicture, then an optional
 * autofocus through FocusCallback, then FrameRestarter, which sets previewCallback as a one-shot
 * so PreviewFrameSaver saves the next frame. Throttled capture (startFrameCapture) and serial
 * shoot (startSerialShoot) install repeating preview callbacks, and those callbacks read and
 * update the package-visible counters on this instance. stopFrameCapture removes either kind. The
 * busy flag stops a second focus or capture from starting while one is running. The activity and
 * listener are stored on each call and read later by the callbacks.
 */
package soft.kinoko.SilentCamera.camera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import soft.kinoko.SilentCamera.R;
import soft.kinoko.SilentCamera.app.TakeConfirmActivity;
import soft.kinoko.SilentCamera.menu.FlashMenuClickListener;
import soft.kinoko.SilentCamera.burst.BurstSource;
import soft.kinoko.SilentCamera.storage.SettingsPrefs;

public class CameraController {
    static final String TAG = CameraController.class.getSimpleName();

	/**
	 * Holder idiom: the singleton, and with it the camera scan in the constructor, is built on the
	 * first getInstance call.
	 */
	private static class InstanceHolder {
		private static volatile CameraController instance = new CameraController();
	}
	    
	/**
	 * Runs once. Stores the first back-facing and the first front-facing camera ids. Both
	 * backCameraId and fallbackCameraId get the same first back id.
	 */
	private CameraController() {
		// カメラカウント
		int cameras = Camera.getNumberOfCameras();
		Camera.CameraInfo info = new Camera.CameraInfo();
		for (int i = 0; i < cameras; ++i) {
			Camera.getCameraInfo(i, info);
			switch (info.facing) {
				case Camera.CameraInfo.CAMERA_FACING_BACK:
					if (-1 == fallbackCameraId) fallbackCameraId = i;
					if (-1 == backCameraId) backCameraId = i;
					break;
				case Camera.CameraInfo.CAMERA_FACING_FRONT:
					if (-1 == frontCameraId) frontCameraId = i;
					break;
				default:
					break;
			}
			// Recomputed on each pass, so after the loop it holds the first back camera id, or -1
			// when there is none.
			cameraId = (-1 == backCameraId) ? fallbackCameraId : backCameraId;
		}
		// Extra 180 degrees for one device model. It is added to the back camera's display
		// orientation and to the rotation of single-shot saves.
		deviceOrientationOffset = (Build.MODEL.equals("Nexus 5X")) ? 180 : 0;
	}

	/**
	 * Zoom kinds that detectZoomMode found on the camera opened last.
	 */
	private static final int ZOOM_ZOOM_UNSUPPORTED = 0;
	private static final int ZOOM_ZOOM = 1;
	private static final int ZOOM_SMOOTH_ZOOM = 2;
	private static final int ZOOM_BOTH = 3;
	private int zoomMode = ZOOM_ZOOM_UNSUPPORTED;
	
	/**
	 * Degrees added to the rotation of saved frames. Front-camera saves negate it.
	 */
	public int orientationOffset = 0;

	/**
	 * -1 means no camera of that kind was found. cameraId is the id that getCamera opens.
	 */
	private int cameraId = -1;
	private int backCameraId = -1;
	private int fallbackCameraId = -1;
	private int frontCameraId = -1;
	private String flashMode = Camera.Parameters.FLASH_MODE_OFF;
	private String focusMode = Camera.Parameters.FOCUS_MODE_AUTO;

	/**
	 * Number of preview frames between throttled saves.
	 */
	private int quality = 90;
	int frameCounter = 0;
	int savedCount = 0;
	/**
	 * Throttled saves started but not yet reported. ThrottledFrameCallback starts no new save
	 * while it is 5 or more. SerialShootWaitTask waits for it to reach 0.
	 */
	volatile int pendingCount = 0;
	Activity activity = null;
	/**
	 * Copy-on-write because background save tasks add to it while the UI thread copies or clears
	 * it.
	 */
	CopyOnWriteArrayList<Uri> capturedUris = new CopyOnWriteArrayList<>();
	/**
	 * True while an autofocus or a single-shot save is in progress. It is volatile because it is
	 * checked outside the synchronized blocks.
	 */
	volatile boolean busy = false;
	
	/**
	 * One shared instance, installed as a one-shot by FrameRestarter for each single shot.
	 */
	Camera.PreviewCallback previewCallback = new PreviewFrameSaver(this);
	
    private ErrorListener errorListener = null;

    private Camera camera;

	private Camera openCurrentCamera() {
		return openCamera(cameraId);
	}
	
	/**
	 * Returns null on failure and then calls errorListener if one is set. cameraId and zoomMode
	 * change only when the open succeeds. The back camera gets the extra device offset; the front
	 * camera gets a fixed 90.
	 */
	private Camera openCamera(int cameraId) {
		Camera camera = null;
        try {
            camera = Camera.open(cameraId);
            this.cameraId = cameraId;

            detectZoomMode(camera);
            if (!isFrontCameraActive()) {
                camera.setDisplayOrientation(90 + deviceOrientationOffset);
            } else {
                camera.setDisplayOrientation(90);
            }

            // とりあえずプレビューは出さない
            camera.setOneShotPreviewCallback(new IdleFrameCallback(this));

        } catch (Exception e) {
            Log.d("camera_status","camera_status");
            // カメラ起動に失敗
            if (errorListener != null) {
                Log.d("camera_status","error");
                errorListener.onError();
            }
        }
		return camera;
	}

	public static final CameraController getInstance() {
		return InstanceHolder.instance;
	}

	/**
	 * Clears busy and capturedUris even when no camera is open. The callbacks are removed before
	 * release so no frame arrives on a released camera.
	 */
	public void release() {
		if (camera != null) {
			stopFrameCapture();
			camera.setPreviewCallback(null);
			camera.release();
			camera = null;
		}
		busy = false;
		capturedUris.clear();
	}
	
	/**
	 * Opens the camera only when needed. If the open fails it returns null, and every later call
	 * tries to open again.
	 */
	public Camera getCamera() {
		if (null == camera) {
			camera = openCurrentCamera();
		}
		return camera;
	}
	
	public static interface SerialShootProgressListener {
		public void onStart();
		public void onFinish();
	}

	public static interface FocusListener {
		public void onFocusStart();
		public void onFocusEnd();
	}

	public static interface CaptureListener {
		public void onShutter();
		public void onSavedCountChanged(int value);
		public void onSaveSuccess(Uri uri);
		public void onSaveError(Exception e);
		public void onSaveStart();
		public void onSaveFinish();
		public Uri getTargetUri();
	}
	/**
	 * Holds the one capture listener shared by all callbacks. takePicture and startFrameCapture
	 * replace it.
	 */
	static class CallbackHolder {
		CaptureListener listener;

		private CallbackHolder() {
		}
	}
	private CallbackHolder listenerHolder;

    final CallbackHolder getCallbacks() {
		if (listenerHolder == null) {
			listenerHolder = new CallbackHolder();
		}
		return listenerHolder;
	}

	/**
	 * onShutter fires before the busy check, so it fires even when the capture is refused. Only
	 * the autofocus path sets busy, and PreviewFrameSaver clears it after the save on both paths.
	 */
	public void takePicture(Activity activity, CaptureListener listener) {
		this.activity = activity;
		getCallbacks().listener = listener;
		
		if (null != getCallbacks().listener) {
			getCallbacks().listener.onShutter();
		}

		// 撮影用のワンショットコールバックを設定するルーチン
		Runnable startPreview = new FrameRestarter(this);
		if (!busy) {
			// Double-checked so two callers that both see busy false cannot both start a focus.
			synchronized(this) {
				if (!busy) {
					if (focusMode == null) {
						if (null != getCallbacks().listener) {
							getCallbacks().listener.onSaveStart();
						}
						// This Handler binds to the calling thread's looper, so takePicture must
						// be called on a looper thread such as the UI thread.
						new Handler().postDelayed(startPreview, 100);
					} else {
						// オートフォーカスを使う
						busy = true;
                        FocusCallback autoCallback = new FocusCallback(this, startPreview);
						getCamera().autoFocus(autoCallback);
					}
				}
			}
		}
	}

	@SuppressLint("NewApi")
	// 連写モード設定に対応するメイン処理
	public void startFrameCapture(Activity activity, CaptureListener listener) {
		this.activity = activity;
		getCallbacks().listener = listener;
        frameCounter = 0;
        savedCount = 0;
        listener.onShutter();

        // 連写設定の読み込みと連写用ルーチン起動
        int number = SettingsPrefs.getSerialNumber(this.activity);
        Boolean noLimit = SettingsPrefs.getSerialLimit(this.activity);
        // A repeating callback that is called for every preview frame until stopFrameCapture
        // removes it.
        getCamera().setPreviewCallback(new ThrottledFrameCallback(this, noLimit, number));
	}

	/**
	 * Also ends a serial shoot, because it clears serialRunning. If no camera is open, getCamera
	 * opens one first.
	 */
	public void stopFrameCapture() {
		getCamera().setPreviewCallback(null);
		serialRunning = false;
	}

	/**
	 * Switches between the front camera and the first back camera. Example with back id 0 and
	 * front id 1: cameraId 0 becomes 1, and 1 becomes 0.
	 */
	public void switchCamera() {
		if (null != camera) {
			stopFrameCapture();
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		cameraId = (frontCameraId == cameraId) ? fallbackCameraId : frontCameraId;
		camera = openCamera(cameraId);
	}

	public boolean hasFrontCamera() {
		return frontCameraId != -1;
	}
	
	/**
	 * Reads CameraInfo for the current id on each call instead of comparing the id with
	 * frontCameraId.
	 */
	public boolean isFrontCameraActive() {
		if (hasFrontCamera() && cameraId != -1) {
			Camera.CameraInfo info = new Camera.CameraInfo();
			Camera.getCameraInfo(cameraId, info);
			return (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT);
		}
		return false;
	}
	
	// バックカメラに設定値をリセットする
	public void resetCamera() {
		// Set before release so that the next getCamera opens the back camera.
		cameraId = backCameraId;
		release();
	}
	
	/**
	 * Smooth zoom wins whenever it is supported, including ZOOM_BOTH. Step zoom is used only for
	 * ZOOM_ZOOM.
	 */
	public void setZoom(int value) {
		if (ZOOM_SMOOTH_ZOOM == zoomMode ||
			ZOOM_BOTH == zoomMode) {
			setSmoothZoom(value);
		} else if (ZOOM_ZOOM == zoomMode ||
			ZOOM_BOTH == zoomMode) {
			setStepZoom(value);
		}
	}

	public void setStepZoom(int value) {
		if (ZOOM_ZOOM == zoomMode ||
			ZOOM_BOTH == zoomMode) {
			Camera.Parameters params = getCamera().getParameters();
			params.setZoom(value);
			getCamera().setParameters(params);
		}
	}
	
	public void setSmoothZoom(int value) {
		if (ZOOM_SMOOTH_ZOOM == zoomMode ||
			ZOOM_BOTH == zoomMode) {
			try {
				// Any smooth zoom still running is stopped before the new target is started.
				// Errors are logged and not passed on.
				getCamera().stopSmoothZoom();
				getCamera().startSmoothZoom(value);
			} catch (IllegalArgumentException e) {
				Log.e(TAG, e.getMessage());
			} catch (RuntimeException e) {
				Log.e(TAG, e.getMessage());
			} catch (Exception e) {
				Log.e(TAG, e.getMessage());
			}
		}
	}
	
	/**
	 * Maps the two support flags to one of the four modes. Example: smooth false and step true
	 * gives ZOOM_ZOOM.
	 */
	private void detectZoomMode(Camera camera) {
		boolean smooth = camera.getParameters().isSmoothZoomSupported();
		boolean step = camera.getParameters().isZoomSupported();
		if (smooth && step) {
			zoomMode = ZOOM_BOTH;
		} else if (step) {
			zoomMode = ZOOM_ZOOM;
		} else if (smooth) {
			zoomMode = ZOOM_SMOOTH_ZOOM;
		} else {
			zoomMode = ZOOM_ZOOM_UNSUPPORTED;
		}
	}

	public boolean isZoomSupported() {
		// Detects again on the current camera, which may open it.
		detectZoomMode(getCamera());
		return (ZOOM_ZOOM_UNSUPPORTED != zoomMode);
	}

	public void setFocusMode(String focusMode) {
		// null makes takePicture skip autofocus.
		this.focusMode = focusMode;
	}
	
	/**
	 * onFocusStart fires even when busy refuses the focus. busy stays true after focus ends,
	 * because FocusCallbackAdapter does not clear it, until setBusy(false) or a single-shot save
	 * resets it.
	 */
	public void autoFocus(FocusListener listener) {
		// 呼び出し前に実行される
		if (null != listener) {
			listener.onFocusStart();
		}

		if (!busy) {
			synchronized(this) {
				if (!busy) {
					busy = true;
					getCamera().autoFocus(new FocusCallbackAdapter(this, listener));
				}
			}
		}
	}

	public void setBusy(boolean value) {
		this.busy = value;
	}
	
	public boolean isBusy() {
		return this.busy;
	}
	
	public int getSavedCount() {
		return savedCount;
	}
	
	// for serial-shooting, a frame is saved every <quality> preview frames
	public void setQuality(int value) {
		// Accepts 10 to 130 inclusive. Values outside that range are ignored without notice.
		if (value >= 10 && value <= 130 ) {
			quality = value;
		}
	}
	
	public int getQuality() {
		return quality;
	}

	/**
	 * Uses the activity stored by the last capture call, with request code 2. The preview is
	 * stopped only after the launch succeeds. Any exception is logged and swallowed.
	 */
	public void startConfirmActivity(Uri uri, boolean insidePreview) {
        Intent intent;
        try {
            intent = new Intent(activity, TakeConfirmActivity.class);
            intent.setData(uri);
            intent.putExtra("inside_preview", insidePreview);
            activity.startActivityForResult(intent, 2);
            getCamera().stopPreview();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
	}
	
	public void startConfirmActivity(Uri uri) {
		startConfirmActivity(uri, false);
	}

	public void startSerialConfirm(SerialShootProgressListener listener) {
        // savedCount counts throttled saves that have started, so nothing opens unless at least
        // one has begun.
        if (getSavedCount() > 0) {
				new SerialShootWaitTask(this, listener).execute();
        }
	}
	
	public void setFlashMode(String flash) {
		this.flashMode = flash;
	}

	public void applyFlashMode(Context context) {
		applyFlashMode(context, flashMode);
	}
	
	/**
	 * The stored mode changes even for the front camera, whose parameters are left alone. If the
	 * camera rejects the mode, both this object and FlashMenuClickListener fall back to off and a
	 * toast is shown.
	 */
	public void applyFlashMode(Context context, String flash) {
		setFlashMode(flash);
		if (!isFrontCameraActive()) {
			try {
				Camera cam = getCamera();
				Camera.Parameters params = cam.getParameters();
				params.setFlashMode(flash);
				cam.setParameters(params);
			} catch (RuntimeException e) {
				FlashMenuClickListener.flashMode = Camera.Parameters.FLASH_MODE_OFF; // reset flash
				setFlashMode(Camera.Parameters.FLASH_MODE_OFF); // reset flash
				Toast.makeText(context, R.string.error_no_flash, Toast.LENGTH_SHORT).show();
			}
		}
	}

	public void setErrorListener(ErrorListener listener) {
		this.errorListener = listener;
	}

	public interface ErrorListener {
		void onError();
	}

	/**
	 * Closes the current camera and opens the first back camera only to read its sizes. The field
	 * camera stays null afterward and cameraId keeps its value. Returns null when the open fails.
	 */
	public List<Camera.Size> getBackPreviewSizes() {
		release();
		int current = cameraId;
		// openCamera also runs detectZoomMode, so zoomMode now describes the camera probed here.
		Camera cam = openCamera(fallbackCameraId);
		cameraId = current;
		if (cam == null) {
			return null;
		}
		List<Camera.Size> sizes = cam.getParameters().getSupportedPreviewSizes();
		// Released so that the next getCamera opens the camera for cameraId again.
		cam.release();
		return sizes;
	}

	/**
	 * Returns null when there is no front camera or it cannot be opened. Like the back variant, it
	 * leaves no camera open and keeps cameraId.
	 */
	public List<Camera.Size> getFrontPreviewSizes() {
		if (!hasFrontCamera()) {
			return null;
		}
		release();
		int current = cameraId;
		Camera cam = openCamera(frontCameraId);
		cameraId = current;
		if (cam == null) {
			return null;
		}
		List<Camera.Size> sizes = cam.getParameters().getSupportedPreviewSizes();
		cam.release();
		return sizes;
	}

	/**
	 * Returns the largest-area size that fits inside the bounds, or null if none fits or the list
	 * is empty. Except on one model, the bounds are first scaled by 1.3 and truncated to int.
	 * Example: 1920x1080 becomes 2496x1404, so 1920x1080 fits and 2560x1440 does not. With equal
	 * areas, the later size wins because of <=.
	 */
	public static Camera.Size findBestPreviewSize(int width, int height, List<Camera.Size> sizes) {
		Camera.Size optimalSize = null;

		double targetRatio = (double) width / height;

		boolean isNexus7 = android.os.Build.MODEL.equals("Nexus 7");
		if (!isNexus7) {
			width *= 1.3f;
			height *= 1.3f;
		}

		for (Camera.Size size : sizes) {
			if (width < size.width) {
				continue;
			}
			if (height < size.height) {
				continue;
			}
			if ((null == optimalSize) || (optimalSize.width * optimalSize.height <= size.width * size.height)) {
				optimalSize = size;
			}
		}

		return optimalSize;
	}

	// 連写撮影的なモードとして判定する
	// 連写機能が正常に動作しているかの判定
	public boolean isSerialActive() {
		return isSerialRunning();
	}

	public boolean isSerialRunning() {
		return serialRunning;
	}


	// 最大フレーム枚数取得処理
	public static int getSerialFrameLimit() {
		// 50 frames, or 20 below API 14.
		int limit = 50;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			limit = 20;
		}
		return limit;
	}

	/**
	 * Serial-shoot state. SerialShootCallback updates it frame by frame on the callback thread.
	 */
	int serialCount = 0;
	long serialStartTime = 0;
	private boolean serialRunning = false;
	volatile boolean serialCancelled = false;

	public void cancelSerialShoot() {
		// Read on the next preview frame, so that frame is still queued before the shoot ends.
		serialCancelled = true;
	}

	/**
	 * Synchronized with the running check, so a second call is ignored until stopFrameCapture
	 * clears serialRunning. The preview size and facing are captured once here and used for every
	 * frame.
	 */
	public synchronized void startSerialShoot(SerialShootListener listener) {
		if (serialRunning) return; // already started
        serialRunning = true;
		final BurstSource queue = new BurstSource(1);
		Camera.Size size = getInstance().getCamera().getParameters().getPreviewSize();
		boolean mirrored = getInstance().isFrontCameraActive();
        final int limit = getSerialFrameLimit();
		serialCount = 0;
		serialStartTime = System.currentTimeMillis();
        serialCancelled = false;

		getCamera().setPreviewCallback(new SerialShootCallback(this, mirrored, size, queue, listener, limit));
	}

	public static interface SerialShootListener {
		public void onFrameQueued(int frameCount);
		public void onSerialComplete(int frameCount, BurstSource queue);
	}

	/**
	 * Extra rotation for back-camera output, set once in the constructor.
	 */
	int deviceOrientationOffset = 0;
}
