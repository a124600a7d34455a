/*
 * A process-wide holder for one Volley RequestQueue and one ImageLoader that caches decoded
 * bitmaps in a static LruCache. getInstance builds the single instance lazily. The constructor
 * creates the queue from the application context and wraps the cache in Volley's ImageCache
 * interface, so every image load shares the queue and the cache.
 */
package com.renbetec.image;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.renbetec.app.HuobiApplication;

public class VolleyImageManager {

    private static int maxMemoryKb = (int) (Runtime.getRuntime().maxMemory() / 1024);

    // The bitmap cache gets a twentieth of the maximum heap, counted in KB
    private static LruCache<String, Bitmap> bitmapCache = new LruCache<String, Bitmap>(maxMemoryKb / 20) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            // Sizes are counted in KB with integer division, to match the capacity unit. For
            // example, 100 rows of 400 bytes gives 40000 / 1024 = 39, and a bitmap under 1024
            // bytes counts as 0.
            return value.getRowBytes() * value.getHeight() / 1024;
        }
    };

    private static VolleyImageManager instance;

    private ImageLoader imageLoader;
    private RequestQueue requestQueue;

    /**
     * The method is synchronized, so two threads calling it at the same time cannot build two
     * instances.
     */
    public static synchronized VolleyImageManager getInstance() {
        if (instance == null) {
            instance = new VolleyImageManager();
        }
        return instance;
    }

    private VolleyImageManager() {
        // requestQueue is still null at this point, so getRequestQueue creates the queue before
        // the ImageLoader needs it.
        requestQueue = getRequestQueue();
        imageLoader = new ImageLoader(requestQueue, new ImageLoader.ImageCache() {
            @Override
            public Bitmap getBitmap(String key) {
                return bitmapCache.get(key);
            }

            @Override
            public void putBitmap(String key, Bitmap value) {
                bitmapCache.put(key, value);
            }
        });
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(HuobiApplication.getAppContext());
        }
        return requestQueue;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }
}
