package soft.kinoko.SilentCamera.burst;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import soft.kinoko.SilentCamera.serial.FrameData;

/**
 * One burst capture. The camera adds raw frames on its callback thread; the review screen then has
 * them turned into JPEG photos and thumbnails on a worker, in the order they were taken.
 */
public class BurstSource {

    /**
     * Every method is called on the loading worker, not the UI thread. onThumbnailAdded gets a
     * 0-based index and the batch total.
     */
    public interface Listener {
        void onThumbnailAdded(int index, CapturedPhoto item, Drawable drawable, Bitmap bitmap, int count);
        void onPreviewReady();
        void onBatchDone();
    }

    /** Long side of a thumbnail in pixels; the GIF frames are these thumbnails. */
    static final int THUMBNAIL_SIZE = 250;

    /**
     * Guarded by its own lock, because add runs on the camera thread while loadPhotos copies the
     * list.
     */
    private final List<FrameData> frames = new ArrayList<FrameData>();
    private final List<Drawable> drawables = new ArrayList<Drawable>();
    private final ExecutorService executor;
    /**
     * volatile, so flags set on one thread are seen by the camera thread and the worker.
     */
    private volatile boolean finished = false;
    private volatile boolean released = false;

    /**
     * @param threads worker threads for loading; a load runs as one task, so frames stay in order.
     */
    public BurstSource(int threads) {
        executor = Executors.newFixedThreadPool(threads);
    }

    /**
     * Only keeps the frame, so the camera callback is not held up. Frames after finish are dropped.
     */
    public void add(FrameData frame) {
        if (finished) {
            return;
        }
        synchronized (frames) {
            frames.add(frame);
        }
    }

    public void finish() {
        finished = true;
    }

    /**
     * Converts every frame on a worker and reports each one to the listener from that worker.
     */
    public void loadPhotos(final Resources res, final Listener listener) {
        final List<FrameData> list;
        synchronized (frames) {
            // A snapshot, so frames added after this call are not part of this load.
            list = new ArrayList<FrameData>(frames);
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final int total = list.size();
                for (int i = 0; i < total; i++) {
                    // Checked once per frame, so release stops the load between frames. A frame
                    // already being converted is still reported.
                    if (released) {
                        return;
                    }
                    FrameData frame = list.get(i);
                    CapturedPhoto photo = new CapturedPhoto(compress(frame), frame.getRotation());
                    Bitmap thumbnail = createThumbnail(photo);
                    BitmapDrawable drawable = new BitmapDrawable(res, thumbnail);
                    // Each call to loadPhotos appends to this same list.
                    synchronized (drawables) {
                        drawables.add(drawable);
                    }
                    listener.onThumbnailAdded(i, photo, drawable, thumbnail, total);
                    if (i == 0) {
                        listener.onPreviewReady();
                    }
                }
                // Also reached with an empty list, and then onPreviewReady never comes. Never
                // reached after release.
                listener.onBatchDone();
            }
        });
    }

    /**
     * One thumbnail per loaded frame, in order.
     */
    public List<Drawable> getDrawables() {
        synchronized (drawables) {
            // A copy, so the caller can iterate it while the worker keeps adding.
            return new ArrayList<Drawable>(drawables);
        }
    }

    /**
     * Stops a running load and drops the frames and thumbnails. The bitmaps are not recycled, since
     * views or a GIF screen may still show them.
     */
    public void release() {
        released = true;
        // shutdownNow also discards a load that was queued but has not started.
        executor.shutdownNow();
        synchronized (frames) {
            frames.clear();
        }
        synchronized (drawables) {
            drawables.clear();
        }
    }

    /**
     * The whole NV21 frame as a JPEG of quality 100, at the size it was taken.
     */
    static byte[] compress(FrameData frame) {
        // With null strides, YuvImage works the row strides out from the width.
        YuvImage image = new YuvImage(frame.getData(), ImageFormat.NV21, frame.getWidth(), frame.getHeight(), null);
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        image.compressToJpeg(new Rect(0, 0, frame.getWidth(), frame.getHeight()), 100, buffer);
        return buffer.toByteArray();
    }

    /**
     * Scales the photo down to THUMBNAIL_SIZE on its long side (never up) and turns it upright.
     */
    static Bitmap createThumbnail(CapturedPhoto photo) {
        Bitmap source = BitmapFactory.decodeByteArray(photo.data, 0, photo.data.length);
        int width = source.getWidth();
        int height = source.getHeight();
        // Example: 1280x720 gives a scale of 250 / 1280, about 0.195, so about 250x141. A 200x100
        // photo keeps a scale of 1.
        float scale = Math.min(1f, (float) THUMBNAIL_SIZE / Math.max(width, height));
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        // The rotation is applied after scaling. A turn of 90 or 270 degrees swaps the thumbnail's
        // width and height.
        matrix.postRotate(photo.rotation);
        Bitmap thumbnail = Bitmap.createBitmap(source, 0, 0, width, height, matrix, true);
        // createBitmap can return the source itself when the matrix changes nothing, and that
        // bitmap must not be recycled.
        if (thumbnail != source) {
            source.recycle();
        }
        return thumbnail;
    }
}
