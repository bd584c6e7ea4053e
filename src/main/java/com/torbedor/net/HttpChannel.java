/*
 * Runs each GET on a new thread and posts the result to the main looper, so listeners run on the
 * UI thread. getUrlString connects with 10-second timeouts, reads the whole body on a 2xx status,
 * and otherwise builds a failure message. deliver then hands the pair to whatever listener is set
 * when the posted task runs.
 */
package com.torbedor.net;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import http.HttpEvent;
import http.HttpListener;

/**
 * One asynchronous GET. Its listener gets exactly one event on the main looper: 5 with the body
 * String, or 0 with a message String on an IO error or a status outside 2xx.
 */
public class HttpChannel implements HttpEvent {

    public static final int EVENT_FAILED = 0;
    public static final int EVENT_FINISHED = 5;

    private HttpListener mListener;

    public void setOnHttpEventListener(HttpListener listener) {
        mListener = listener;
    }

    public void getUrlString(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int what;
                String data;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    int status = conn.getResponseCode();
                    // Integer division picks the status class: 204 / 100 is 2, so it succeeds,
                    // while 304 / 100 is 3, so it fails with "HTTP 304".
                    if (status / 100 == 2) {
                        what = EVENT_FINISHED;
                        data = read(conn.getInputStream());
                    } else {
                        what = EVENT_FAILED;
                        data = "HTTP " + status;
                    }
                    conn.disconnect();
                } catch (Exception e) {
                    what = EVENT_FAILED;
                    // Any exception, including a timeout or a malformed URL, becomes a failure
                    // whose data is the exception's text.
                    data = String.valueOf(e);
                }
                deliver(what, data);
            }
        }, "HttpChannel").start();
    }

    private void deliver(final int what, final String data) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onHttpEvent(HttpChannel.this, what, data);
                }
            }
        });
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        // Decodes only after every byte is read, so a multi-byte character split across two
        // buffers stays whole.
        return out.toString("UTF-8");
    }
}
