package android.app.wallpaper;

/**
 * Robolectric 4.18.1's ShadowWallpaperManager names this SDK 36 class in signatures that are never
 * called on SDK 35; without it on the class path WallpaperManager fails to initialise.
 */
public final class WallpaperDescription {
}
