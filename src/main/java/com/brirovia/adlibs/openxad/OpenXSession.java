package com.brirovia.adlibs.openxad;

import android.app.Activity;

import java.io.IOException;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;

/**
 * One OpenX ad request. OpenXResponseHandler keeps the reply body in response and stores the ad in
 * OpenXAdLoader.
 */
public class OpenXSession {
    static final String TAG = "OpenXSession";
    /**
     * Static, so each request overwrites the previous reply.
     */
    static String response;

    /**
     * Blocks until the reply has been handled, so it must not run on the UI thread. The client
     * speaks plain http only: the Android runtime carries its own org.apache.http.conn.ssl classes,
     * which shadow HttpClient's, so HttpClient's https socket factory cannot load there.
     */
    public static void request(Activity activity) throws IOException {
        // A new client and connection manager are built for each request, so nothing is pooled
        // between calls.
        CloseableHttpClient client = HttpClients.custom()
                .setConnectionManager(new BasicHttpClientConnectionManager(
                        RegistryBuilder.<ConnectionSocketFactory>create()
                                .register("http", PlainConnectionSocketFactory.getSocketFactory())
                                .build()))
                .build();
        try {
            // The handler runs inside execute, so response and the ad are set by the time request
            // returns.
            client.execute(new HttpGet(OpenXConfig.endpoint + OpenXConfig.zoneQuery),
                    new OpenXResponseHandler(activity));
        } finally {
            // Closing the client also shuts down its connection manager, and it runs even when
            // execute throws.
            client.close();
        }
    }
}
