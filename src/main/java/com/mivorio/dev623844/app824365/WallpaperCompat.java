/*
 * Reports whether the system wallpaper screen can be opened and opens it; forceSetAsChooser is a
 * fixed switch that always returns false.
 */
package com.mivorio.dev623844.app824365;

import android.app.Activity;
import android.content.Intent;

/** Where the "set as" chooser can't be used: the device's own wallpaper screen. */
public final class WallpaperCompat {
    private WallpaperCompat() {
    }

    /** True on a device that must use the chooser even where a direct write exists; none is known. */
    public static boolean forceSetAsChooser() {
        return false;
    }

    public static boolean hasAlternateSetter() {
        // Check this first: resolveActivity is null when no app handles the action, and
        // openAlternateSetter's startActivity would then throw ActivityNotFoundException.
        return new Intent(Intent.ACTION_SET_WALLPAPER)
                .resolveActivity(MivorioApplication.getAppContext().getPackageManager()) != null;
    }

    public static void openAlternateSetter(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
