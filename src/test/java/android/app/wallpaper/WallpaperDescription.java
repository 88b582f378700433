package android.app.wallpaper;

/**
 * Empty test-only class: Robolectric 4.18.1's WallpaperManager shadow names this SDK 36 class,
 * which android-all 15 lacks, and cannot load without it.
 */
public class WallpaperDescription {
}
