/*
 * Downloads an image over HTTP and decodes it on the calling thread, with a 10 s limit for
 * connecting and for each read.
 */
package com.obtatec.gamesdk.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BitmapManager {
    /** Blocking; null for an empty or bad URL, or any failure. */
    public static Bitmap getFromNet(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            InputStream is = conn.getInputStream();
            // decodeStream answers null when the bytes are not an image, and the caller gets the
            // same null as for a network error.
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            is.close();
            return bitmap;
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
