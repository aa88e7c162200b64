package android.app.wallpaper;

/**
 * Robolectric 4.18.1's wallpaper shadow names this Android 16 class, which SDK 35's android-all
 * lacks; this empty stand-in lets WallpaperManager load under the SDK 35 host.
 */
public final class WallpaperDescription {
}
