/*
 * Receives the bitmap of a load started by ImageCache.getDrawable. The view's tag acts as the
 * guard: a caller sets it to the key it wants, so a recycled view that has moved on to another key
 * keeps its image while the cache still gains the result.
 */
package com.mivorio.dev623844.app824365;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Ends a thumbnail load: the drawable goes into the cache, and into the view only while the view
 * still waits for this key (its tag), which is then cleared.
 */
public class ThumbnailTarget extends SimpleTarget<Bitmap> {
    private final ImageView view;
    private final String key;

    public ThumbnailTarget(ImageView view, String key) {
        this.view = view;
        this.key = key;
    }

    @Override
    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
        final BitmapDrawable drawable = new BitmapDrawable(view.getResources(), bitmap);
        ImageCache.getInstance(view.getContext()).put(key, drawable);
        if (key.equals(view.getTag())) {
            view.setImageDrawable(drawable);
            view.setTag(null);
        }
    }
}
