/*
 * Lazily created singleton holding decoded thumbnails in an LRU cache keyed by asset path. On a
 * miss, getDrawable starts a Glide bitmap load and returns null, and ThumbnailTarget later stores
 * the result through put.
 */
package com.mivorio.dev623844.app824365;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.LruCache;

import com.bumptech.glide.Glide;

/** Thumbnails of bundled assets, kept in memory by asset key and loaded through Glide on a miss. */
public final class ImageCache {
    private static ImageCache instance;

    private final Context appContext;
    private final LruCache<String, BitmapDrawable> cache;

    private ImageCache(Context context) {
        // Keeping the application context stops the singleton from holding on to an activity.
        appContext = context.getApplicationContext();
        // An eighth of the heap, counted in kilobytes.
        cache = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
            @Override
            protected int sizeOf(String key, BitmapDrawable value) {
                // Counts in kilobytes to match the capacity; a 200x100 ARGB_8888 bitmap is 80000
                // bytes, counted as 78.
                return value.getBitmap().getByteCount() / 1024;
            }
        };
    }

    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            instance = new ImageCache(context);
        }
        return instance;
    }

    /** The cached drawable, or null after starting an asynchronous load that ends in the target. */
    public BitmapDrawable getDrawable(String assetKey, ThumbnailTarget target) {
        final BitmapDrawable drawable = cache.get(assetKey);
        if (drawable == null) {
            // A second miss for the same key before the first load ends starts another load, since
            // nothing is cached until a target stores it.
            Glide.with(appContext).load(Uri.parse("file:///android_asset/" + assetKey)).asBitmap().into(target);
        }
        return drawable;
    }

    void put(String assetKey, BitmapDrawable drawable) {
        cache.put(assetKey, drawable);
    }
}
