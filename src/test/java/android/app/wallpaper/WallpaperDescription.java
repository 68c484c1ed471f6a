// Test-host shim: Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 class, which the
// SDK 35 jar lacks, so without it WallpaperManager can't load under Robolectric. Never used.
package android.app.wallpaper;

/**
 * No members are needed; the shadow only has to resolve the class name.
 */
public final class WallpaperDescription {
}
