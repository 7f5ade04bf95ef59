/*
 * Two helpers: one builds a chooser that shares a text naming the app and its store page, the
 * other asks WallpaperManager whether this app may set the wallpaper.
 */
package com.mivorio.dev623844.app824365;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Build;

public final class ShareIntents {
    private static final String STORE_LINK = "https://play.google.com/store/apps/details?id=";

    private ShareIntents() {
    }

    /** A chooser that shares the app itself: its name and its store link. */
    public static Intent createShareIntent(Activity activity) {
        // The app name and the store address, made from the link prefix and the package name, fill
        // the share_app_text format.
        final String text = activity.getString(R.string.share_app_text,
                activity.getString(R.string.app_name), STORE_LINK + activity.getPackageName());
        final Intent send = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, text);
        return Intent.createChooser(send, activity.getString(R.string.share_using));
    }

    /** True when this device does not let the app set the wallpaper. */
    public static boolean isWallpaperDisabled() {
        // Before API 24 the two checks below are not available, so the wallpaper counts as allowed
        // there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return false;
        }
        final WallpaperManager manager = WallpaperManager.getInstance(MivorioApplication.getAppContext());
        return !manager.isWallpaperSupported() || !manager.isSetWallpaperAllowed();
    }
}
