/*
 * Stand-in for an Android 16 class that Robolectric 4.18.1's ShadowWallpaperManager names in its
 * fields and methods. Android 15's framework jar, which the start and the tests run on, lacks it, so without
 * this class WallpaperManager can't even load. Nothing calls it on Android 15.
 */
package android.app.wallpaper;

/**
 * Empty here, unlike the Android 16 class, which is Parcelable and has its own getters and a
 * Builder.
 */
public final class WallpaperDescription {
}
