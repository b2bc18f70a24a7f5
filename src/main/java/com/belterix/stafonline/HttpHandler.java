/*
 * Downloads a URL's body with a plain GET and returns it as text. Any I/O failure is logged and
 * becomes a null result, which callers must check. One connection is opened per call, and the
 * finally block disconnects it whether the read succeeds or fails.
 */
package com.belterix.stafonline;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a feed with a GET request.
 */
public class HttpHandler {

    private static String TAG = HttpHandler.class.getSimpleName();

    /**
     * Returns the response body as a String, or null when the request fails.
     */
    public String makeServiceCall(String reqUrl) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(reqUrl).openConnection();
            conn.setRequestMethod("GET");
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies the stream in chunks of up to 4096 bytes until read returns -1 at end of
            // stream, so a body of any length is collected.
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            // The bytes are decoded as UTF-8 whatever charset the response declares.
            return body.toString("UTF-8");
        } catch (IOException e) {
            Log.e(TAG, "request failed: " + reqUrl, e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
