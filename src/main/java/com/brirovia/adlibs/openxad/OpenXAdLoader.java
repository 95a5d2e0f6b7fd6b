package com.brirovia.adlibs.openxad;

import android.graphics.Bitmap;

/**
 * The current OpenX ad: its image, the URL a click opens and the wait the server gave.
 */
public class OpenXAdLoader {
    /**
     * These fields are static, so one ad is shared by the whole process and each setAd replaces
     * the last one.
     */
    private static Bitmap bitmap;
    private static String url;
    private static int wait;

    /**
     * All three values are replaced together.
     */
    public static void setAd(Bitmap bitmap, String url, int wait) {
        OpenXAdLoader.bitmap = bitmap;
        OpenXAdLoader.url = url;
        OpenXAdLoader.wait = wait;
    }

    public static String getUrl() {
        return url;
    }

    public static Bitmap getBitmap() {
        return bitmap;
    }
}
