/*
 * Loads an image from a content URI and decodes it at reduced size, wrapped in a ScaledBitmap that
 * holds a mutable copy. load opens the stream twice: the first pass reads only the bounds to learn
 * the width, and the second decodes pixels with a sample size derived from that width and maxSize.
 */
package com.oblelio.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * 画像のリサイズを行うためのクラスです。
 *
 */
public class ScaledBitmap {
  private Bitmap bitmap;

  public ScaledBitmap(final Bitmap bitmap) {
    this.bitmap = bitmap.copy(bitmap.getConfig(), true);
  }

  /**
   * 与えられたURIの画像を読み込みます。ただし、読み込んだ際に引数で指定したサイズまでリサイズします。
   *
   * @param context コンテキストクラス。
   * @param uri 読み込み画像へのUri
   * @param maxSize リサイズサイズ
   * @return リサイズした画像読み込みクラス
   * @throws FileNotFoundException 読み込みエラー時、または画像として読めない時に発生します。
   */
  public static ScaledBitmap load(final Context context, final Uri uri, final int maxSize) throws FileNotFoundException {
    ScaledBitmap scaledBitmap = null;
    // A null uri skips both passes and returns null rather than throwing.
    if (uri != null) {
      InputStream in = null;
      final BitmapFactory.Options options;
      try {
        in = context.getContentResolver().openInputStream(uri);
        options = new BitmapFactory.Options();
        // Bounds-only pass: no pixels are allocated, only outWidth and outHeight are filled in.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(in, null, options);
      } finally {
        try {
          in.close();
        } catch (final Exception ignored) {
        }
      }
      try {
        final BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        // Width divided by maxSize, truncated: a 4000-pixel-wide image with maxSize 1000 gives 4,
        // about a quarter of the width; an image narrower than maxSize gives 0, which the decoder
        // treats like 1, so it is decoded at full size.
        decodeOptions.inSampleSize = (int) ((float) options.outWidth / maxSize);
        in = context.getContentResolver().openInputStream(uri);
        final Bitmap origBitmap = BitmapFactory.decodeStream(in, null, decodeOptions);
        if (origBitmap == null) {
          throw new FileNotFoundException("Cannot decode " + uri);
        }

        scaledBitmap = new ScaledBitmap(origBitmap);
      } finally {
        try {
          in.close();
        } catch (final Exception ignored) {
        }
      }
    }
    return scaledBitmap;
  }

  /**
   * リサイズした画像を返します。
   *
   * @return リサイズした画像。
   */
  public Bitmap getBitmap() {
    return bitmap;
  }

}
