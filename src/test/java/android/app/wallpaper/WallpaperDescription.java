// Stand-in for Android 16's WallpaperDescription, for the host only: Robolectric 4.18.1's
// WallpaperManager shadow names this class, which SDK 35's android-all lacks, so without it
// WallpaperManager fails to load there. Only SDK 36 code paths would use it; none runs on SDK 35.
package android.app.wallpaper;

/**
 * No members are needed: the shadow only has to find a class under this name while it loads.
 */
public final class WallpaperDescription {
}
