/*
 * Holds JPEG bytes and can replace them with a rotated copy. rotate decodes the bytes, turns the
 * bitmap about its centre with a Matrix, re-encodes it as JPEG at quality 100, and recycles both
 * bitmaps. The constructor rejects null or empty input. clear drops the bytes, so rotate must not
 * follow it.
 */
package soft.kinoko.SilentCamera.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.ByteArrayOutputStream;

public class JpegRotator {
    protected byte[] data;

    public JpegRotator(byte[] data) {
        if (data == null || data.length == 0) {
            throw new IllegalArgumentException("Can not specify null or empty");
        }
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    public void rotate(int degree) {
        final Bitmap original = decode(data);
        Bitmap destination = null;
        final Matrix m = new Matrix();
        // The pivot is the centre. createBitmap sizes its result to the rotated bounds, so a
        // 4000x3000 image turned 90 degrees becomes 3000x4000.
        m.postRotate(degree, original.getWidth() / 2f, original.getHeight() / 2f);
        try {
            destination = Bitmap.createBitmap(original, 0, 0, original.getWidth(),
                    original.getHeight(), m, true);
            this.data = encode(destination);
        } catch (OutOfMemoryError ofm) {
            // retry once after asking for garbage collection
            System.gc();
            destination = Bitmap.createBitmap(original, 0, 0, original.getWidth(),
                    original.getHeight(), m, true);
            this.data = encode(destination);
        } finally {
            if (destination != null) {
                destination.recycle();
            }
            destination = null;
            if (original != null) {
                original.recycle();
            }
        }
    }

    private Bitmap decode(byte[] data) {
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    private byte[] encode(Bitmap bm) {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        // Only pixels are re-encoded, so metadata in the input JPEG, such as EXIF orientation, is
        // not carried over.
        bm.compress(Bitmap.CompressFormat.JPEG, 100, bo);
        return bo.toByteArray();
    }

    public void clear() {
        data = null;
    }
}
