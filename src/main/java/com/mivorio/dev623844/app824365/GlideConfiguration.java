package com.mivorio.dev623844.app824365;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.d.a {
    @Override
    public final void a(GlideBuilder builder) {
        // PREFER_ARGB_8888 takes four bytes per pixel, so 1000x1000 pixels need 4 MB.
        builder.g = DecodeFormat.PREFER_ARGB_8888;
    }
}
