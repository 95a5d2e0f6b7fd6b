package com.brirovia.adlibs.openxad;

import android.app.Activity;

import java.io.IOException;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;

/**
 * One OpenX ad request. OpenXResponseHandler keeps the reply body in response and stores the ad in
 * OpenXAdLoader.
 */
public class OpenXSession {
    static final String TAG = "OpenXSession";
    static String response;

    /**
     * Blocks until the reply has been handled, so it must not run on the UI thread.
     */
    public static void request(Activity activity) throws IOException {
        CloseableHttpClient client = HttpClients.createDefault();
        try {
            client.execute(new HttpGet(OpenXConfig.endpoint + OpenXConfig.zoneQuery),
                    new OpenXResponseHandler(activity));
        } finally {
            client.close();
        }
    }
}
