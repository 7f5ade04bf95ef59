/*
 * Sets Glide, when this module is registered, to prefer ARGB_8888 decoding, which gives
 * full-colour bitmaps at four bytes per pixel, and adds no components.
 */
package com.mivorio.dev623844.app824365;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.module.GlideModule {
    @Override
    public final void applyOptions(Context context, GlideBuilder builder) {
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
    }
}
