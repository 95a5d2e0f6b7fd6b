package com.brirovia.adlibs.openxad;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Settings of the OpenX ad request, shared by OpenXAds, OpenXSession and the banner task.
 */
public class OpenXConfig {
    private static final String TAG = "OpenXConfig";

    /** The ad server; the request URL is endpoint + zoneQuery. */
    public static String endpoint = "http://openx.example/ad";
    public static String zonePrefix = "?zone_id=";
    public static String zoneQuery;
    public static String adKey;
    public static OpenXAds ads;
    /** The size of the last image loaded, which the banner task fits into 320x50. */
    public static int imageWidth = 320;
    public static int imageHeight = 50;

    public static void init(Activity activity) {
        // Nothing to prepare: the settings are the static fields above, and selectAdType fills
        // in the per-request ones.
    }

    /**
     * ret:
     *  null     when url is null or the image cannot be fetched or decoded.
     * A decoded image's size becomes imageWidth and imageHeight.
     */
    public static Bitmap loadImage(String url, Context context) {
        if (url == null) return null;
        HttpURLConnection connection = null;
        try {
            // The cast holds for http and https URLs. Any other scheme throws, and the catch turns
            // that into null.
            connection = (HttpURLConnection) new URL(url).openConnection();
            InputStream in = connection.getInputStream();
            try {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                // A stream that is not an image decodes to null, and the previous size is kept.
                if (bitmap != null) {
                    imageWidth = bitmap.getWidth();
                    imageHeight = bitmap.getHeight();
                }
                return bitmap;
            } finally {
                // The inner finally runs first, so the stream is closed before the connection is
                // disconnected.
                in.close();
            }
        } catch (Exception e) {
            // Every failure, a malformed URL included, is logged and returned as null, never
            // thrown.
            Log.e(TAG, "loadImage " + url, e);
            return null;
        } finally {
            if (connection != null) connection.disconnect();
        }
    }
}
