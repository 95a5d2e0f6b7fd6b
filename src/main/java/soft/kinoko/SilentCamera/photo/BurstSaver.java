package soft.kinoko.SilentCamera.photo;

import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import soft.kinoko.SilentCamera.burst.CapturedPhoto;
import soft.kinoko.SilentCamera.media.JpegRotator;
import soft.kinoko.SilentCamera.storage.writer.ImageSaver;

/**
 * Writes burst photos, turned upright, through a saver on a worker thread.
 */
public class BurstSaver {

    public interface ProgressCallback {
        void onStart();
        void onComplete();
        void onError();
        void onProgress(int done, File file, int total);
    }

    /**
     * onStart runs on the calling thread before this returns; onProgress, onError and onComplete
     * come from the worker. onComplete always comes last, also after an error.
     */
    public static void save(final ImageSaver saver, List<CapturedPhoto> photos, final ProgressCallback callback) {
        // A copy, so the caller may change its own list while saving runs.
        final List<CapturedPhoto> list = new ArrayList<CapturedPhoto>(photos);
        callback.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    for (int i = 0; i < list.size(); i++) {
                        CapturedPhoto photo = list.get(i);
                        byte[] data = photo.data;
                        // Photos with rotation 0 are written as delivered, without going through
                        // JpegRotator.
                        if (0 != photo.rotation) {
                            JpegRotator rotator = new JpegRotator(data);
                            rotator.rotate(photo.rotation);
                            data = rotator.getData();
                        }
                        Uri uri = saver.write(data, "jpg");
                        // done counts from 1, so the last call has done equal to total.
                        callback.onProgress(i + 1, new File(uri.getPath()), list.size());
                    }
                } catch (Exception e) {
                    // The first failure ends the loop, and photos after it are not written.
                    e.printStackTrace();
                    callback.onError();
                } finally {
                    callback.onComplete();
                }
            }
        }).start();
    }
}
