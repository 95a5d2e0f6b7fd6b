/*
 * An LRU cache of bitmaps keyed by integer, with each entry weighed in kilobytes, so the size
 * given to the constructor is a KB budget.
 */
package soft.kinoko.SilentCamera.app;

import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.util.LruCache;

class ThumbnailCache extends LruCache<Integer, Bitmap> {
    ThumbnailCache(GenerateNormalGifActivity parent, int size) {
        super(size);
        this.parent = parent;
    }

    final GenerateNormalGifActivity parent;

    @Override
    protected int sizeOf(Integer key, Bitmap value) {
        // Newer systems use getByteCount, and older ones use rowBytes times height. For example, a
        // 100×100 ARGB_8888 bitmap has 400 row bytes, 40000 bytes in total, and weighs 39.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ?
                value.getByteCount() / 1024 :
                value.getRowBytes() * value.getHeight() / 1024;
    }
}
