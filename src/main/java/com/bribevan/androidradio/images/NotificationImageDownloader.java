/*
 * Loads a bitmap for a notification from a URL on a background thread. It checks a WebImageCache
 * first and downloads on a miss. A successful download is cached. If the data cannot be decoded, a
 * fallback drawable resource may be used. The URL comes from the constructor, and the execute
 * parameters are ignored.
 */
package com.bribevan.androidradio.images;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.bribevan.androidradio.utils.Log;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class NotificationImageDownloader  extends AsyncTask<String, Void, Bitmap> {

    private static final String TAG = "NotificationImageDl";

    /**
     * Milliseconds: 5 s to connect and 10 s to read the image.
     */
    private static final int CONNECT_TIMEOUT = 5000;
    private static final int READ_TIMEOUT = 10000;

    private WebImageCache webImageCache;
    private String url;
    private Activity activity;
    private int drawableOnFail;

    public NotificationImageDownloader(String urlStr, Activity activity, int drawableOnFail) {
        this.url = urlStr;
        this.activity = activity;
        this.drawableOnFail = drawableOnFail;
    }

    @Override
    protected Bitmap doInBackground(String... params) {

        // Created lazily in the background thread, so cache setup does not run on the UI thread.
        if (webImageCache == null) {
            webImageCache = new WebImageCache(activity);
        }

        Bitmap bitmap = null;
        // A null or empty URL skips both the cache and the network and gives a null result.
        if (url != null && !url.isEmpty()) {
            bitmap = webImageCache.get(url);
            if (bitmap == null) {
                try {
                    URLConnection conn = new URL(url).openConnection();
                    conn.setConnectTimeout(CONNECT_TIMEOUT);
                    conn.setReadTimeout(READ_TIMEOUT);

                    // The stream is closed in the finally block even if decoding throws.
                    InputStream in = (InputStream) conn.getContent();
                    try {
                        bitmap = BitmapFactory.decodeStream(in);
                    } finally {
                        if (in != null) {
                            in.close();
                        }
                    }

                    // Only real downloads are cached; the fallback drawable is never stored under
                    // the URL.
                    if (bitmap != null) {
                        webImageCache.put(url, bitmap);
                    } else {
                        // bitmap decoding failed, use the substitute drawable

                        if (drawableOnFail > 0){
                            bitmap = BitmapFactory.decodeResource(activity.getResources(), drawableOnFail);
                        }
                    }
                } catch (Exception e) {
                    // Any network or decode failure is logged and the task returns null, because
                    // the fallback applies only to decode failures that do not throw.
                    Log.e(TAG, e.toString(), e);
                }
            }
        }

        return bitmap;
    }
}
