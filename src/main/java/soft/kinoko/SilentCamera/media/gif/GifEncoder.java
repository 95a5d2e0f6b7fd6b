package soft.kinoko.SilentCamera.media.gif;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.squareup.gifencoder.ImageOptions;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import soft.kinoko.SilentCamera.storage.SettingsPrefs;
import soft.kinoko.SilentCamera.storage.writer.SaverFactory;

/**
 * Plays a list of frames as a looping preview and writes them as an endlessly looping GIF to the
 * save folder. The GIF itself is encoded by com.squareup.gifencoder.
 */
public class GifEncoder {

    /**
     * Every method runs on the UI thread. state is always STATE_ENCODING.
     */
    public interface Callback {
        void onStart();
        void onProgress(int state, int current, int total, boolean error);
        void onFinish();
    }

    /** The state passed to onProgress while frames are encoded. */
    private static final int STATE_ENCODING = 0;

    private final List<? extends Drawable> frames;
    /**
     * volatile, so a delay set on the UI thread is seen by the encoding thread.
     */
    private volatile int delay = 100;

    /**
     * Only keeps the list; it may be built on any thread.
     */
    public GifEncoder(List<? extends Drawable> frames) {
        // The list is read later on a worker, so it must not change while generate runs.
        this.frames = frames;
    }

    /**
     * Time each frame is shown, in milliseconds, for the preview and the file.
     */
    public void setDelay(int millis) {
        this.delay = millis;
    }

    /**
     * (Re)starts a looping animation of the frames in the view with the current delay. Each bitmap
     * gets a new drawable, so the callers' drawables keep their own views.
     */
    public void setPreview(ImageView view) {
        // Stopping the old animation keeps it from running on after it is replaced.
        Drawable current = view.getDrawable();
        if (current instanceof AnimationDrawable) {
            ((AnimationDrawable) current).stop();
        }
        AnimationDrawable animation = new AnimationDrawable();
        for (Drawable frame : frames) {
            // Each frame takes the delay as it is now, so a later setDelay needs another
            // setPreview.
            animation.addFrame(new BitmapDrawable(view.getResources(), toBitmap(frame)), delay);
        }
        animation.setOneShot(false);
        view.setImageDrawable(animation);
        animation.start();
    }

    /**
     * Returns at once; the frames are encoded and saved on a worker. All callbacks run on the UI
     * thread: onStart before this returns, onProgress once per frame (current counts from 1), then
     * onFinish. A failure is reported as onProgress with error true, still followed by onFinish.
     */
    public void generate(final Activity activity, final Callback callback) {
        callback.onStart();
        // Read once, so a setDelay during encoding can't change the file midway.
        final int millis = delay;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final int total = frames.size();
                int current = 0;
                try {
                    // An empty list is reported like any other failure: onProgress with current 0
                    // and error true, then onFinish.
                    if (total == 0) {
                        throw new IOException("No frames");
                    }
                    // Every frame is scaled to the size of the first, which becomes the GIF's
                    // screen size.
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    com.squareup.gifencoder.GifEncoder encoder = null;
                    int width = 0;
                    int height = 0;
                    // GIF delays are in centiseconds; the library would truncate 1-9 ms to 0.
                    int centiseconds = Math.max(1, Math.round(millis / 10f));
                    // Example: 100 ms gives 10 centiseconds, and 125 ms rounds to 13. 4 ms rounds
                    // to 0 and is raised to 1, which is 10 ms.
                    ImageOptions options = new ImageOptions().setDelay(centiseconds * 10L, TimeUnit.MILLISECONDS);
                    for (int i = 0; i < total; i++) {
                        current = i + 1;
                        // Posted before the frame is encoded, so current names the frame being
                        // worked on.
                        post(activity, callback, current, total, false);
                        Bitmap bitmap = toBitmap(frames.get(i));
                        if (encoder == null) {
                            width = bitmap.getWidth();
                            height = bitmap.getHeight();
                            // The last argument is the loop count, and 0 means loop forever in
                            // GIF.
                            encoder = new com.squareup.gifencoder.GifEncoder(out, width, height, 0);
                        }
                        Bitmap scaled = bitmap;
                        if (bitmap.getWidth() != width || bitmap.getHeight() != height) {
                            scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
                        }
                        // One ARGB int per pixel, read with a stride of exactly width.
                        int[] pixels = new int[width * height];
                        scaled.getPixels(pixels, 0, width, 0, 0, width, height);
                        // Only the scaled copy is recycled. The frame's own bitmap belongs to the
                        // caller's drawable.
                        if (scaled != bitmap) {
                            scaled.recycle();
                        }
                        encoder.addImage(pixels, width, options);
                    }
                    encoder.finishEncoding();
                    // Written only after finishEncoding, so a failure partway through saves no
                    // file.
                    SaverFactory.createFolderSaver(activity, SettingsPrefs.getSaveType(activity))
                            .write(out.toByteArray(), "gif");
                } catch (Exception e) {
                    e.printStackTrace();
                    post(activity, callback, current, total, true);
                }
                // Posted after any error post on the same UI queue, so onFinish always arrives
                // last.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFinish();
                    }
                });
            }
        }).start();
    }

    private static void post(Activity activity, final Callback callback, final int current, final int total,
            final boolean error) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onProgress(STATE_ENCODING, current, total, error);
            }
        });
    }

    /**
     * The drawable's own bitmap, or a drawing of it at its intrinsic size.
     */
    private static Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Raised to 1 because a drawable without a size reports -1, and createBitmap rejects 0 or
        // less.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
