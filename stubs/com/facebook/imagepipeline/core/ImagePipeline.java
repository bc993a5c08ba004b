package com.facebook.imagepipeline.core;

import android.graphics.Bitmap;
import android.net.Uri;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for Fresco's image pipeline (Fresco needs native code that Robolectric lacks): a memory
 * cache of the pictures that SimpleDraweeView fetched, by address.
 */
public class ImagePipeline {

    /**
     * Never trimmed, unlike Fresco's size-limited caches.
     */
    private final Map<Uri, Bitmap> cache = new ConcurrentHashMap<>();

    public Bitmap get(Uri uri) {
        return cache.get(uri);
    }

    public void put(Uri uri, Bitmap bitmap) {
        cache.put(uri, bitmap);
    }

    public void evictFromCache(Uri uri) {
        cache.remove(uri);
    }
}
