// Stand-in for the maker's page-fetching helper: fetches one URL in the background and reports on the main thread.
package com.kding.spider;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Chained setters store a timeout, callback and URL. a() reads them once and fetches the URL on a
 * new thread with HttpURLConnection. It posts either the UTF-8 body with a SpiderDoc, or any
 * exception, to the callback on the main looper. A status outside 200–299 counts as an exception.
 */
public class SpiderBuilder {
    public interface SpiderCallback {
        void a(String body, SpiderDoc doc);

        void a(Exception e);
    }

    private int timeoutMillis = 10000;
    private SpiderCallback callback;
    private String key;
    private String url;

    /** Sets the timeout in milliseconds. */
    public SpiderBuilder a(int timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
        return this;
    }

    public SpiderBuilder a(SpiderCallback callback) {
        this.callback = callback;
        return this;
    }

    public SpiderBuilder c(String key) {
        this.key = key;
        return this;
    }

    public SpiderBuilder a(String url) {
        this.url = url;
        return this;
    }

    /** Starts the fetch. */
    public void a() {
        final String target = url;
        final int timeout = timeoutMillis;
        final SpiderCallback cb = callback;
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                final String body = fetch(target, timeout);
                final SpiderDoc doc = new SpiderDoc(target, body);
                if (cb != null) {
                    main.post(() -> cb.a(body, doc));
                }
            } catch (final Exception e) {
                if (cb != null) {
                    main.post(() -> cb.a(e));
                }
            }
        }, "spider").start();
    }

    private static String fetch(String target, int timeout) throws IOException {
        if (target == null) {
            throw new IOException("no url");
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
        try {
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " for " + target);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                return out.toString("UTF-8");
            }
        } finally {
            connection.disconnect();
        }
    }
}
