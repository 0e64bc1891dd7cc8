/*
 * Loads bitmaps by URL into image views. display first checks an in-memory LRU cache; on a miss it
 * shows the placeholder and hands the download to a two-thread pool, which caches the result and
 * posts it back to the main thread. The view's tag holds the last URL asked for, and a result is
 * applied only while the tag still matches.
 */
package com.c3733.sdk.core.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import com.c3733.sdk.core.util.Logger;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows images from the web in image views: fetched off the main thread, kept in memory for the
 * next time.
 */
public final class ImageLoader {

    private static final ImageLoader instance = new ImageLoader();

    /**
     * sizeOf is not overridden, so the cache counts entries, holding at most 64 bitmaps whatever
     * their size.
     */
    private final LruCache<String, Bitmap> cache = new LruCache<>(64);
    /**
     * Two workers run at once, and any further downloads wait in the queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static ImageLoader getInstance() {
        return instance;
    }

    /**
     * Shows placeholder until the image at url arrives; error when it cannot be had. A view
     * reused for another url before the image arrives keeps the newer one.
     */
    public void display(final ImageView imageView, final String url, Drawable placeholder, final Drawable error) {
        // The tag is set before any early return, even for an empty URL, so a download still
        // running for an older URL stays off this view.
        imageView.setTag(url);
        if (TextUtils.isEmpty(url)) {
            imageView.setImageDrawable(error);
            return;
        }
        Bitmap cached = cache.get(url);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        imageView.setImageDrawable(placeholder);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // fetch gives null on any failure, and nulls are not cached, so the next display
                // of that URL tries again.
                final Bitmap bitmap = fetch(url);
                if (bitmap != null) {
                    cache.put(url, bitmap);
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Example: display(v, A) and then display(v, B) before A finishes; A's
                        // post sees tag B and returns.
                        if (!url.equals(imageView.getTag())) {
                            return;
                        }
                        if (bitmap != null) {
                            imageView.setImageBitmap(bitmap);
                        } else if (error != null) {
                            imageView.setImageDrawable(error);
                        }
                    }
                });
            }
        });
    }

    private static Bitmap fetch(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // A timeout throws, is logged below, and makes the load return null.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            InputStream input = connection.getInputStream();
            try {
                // decodeStream gives null for data it cannot decode, which display treats like a
                // failed download.
                return BitmapFactory.decodeStream(input);
            } finally {
                input.close();
            }
        } catch (Exception e) {
            Logger.logException(e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
