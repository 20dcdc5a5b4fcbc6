/*
 * A single check that reaches WallpaperManager through the application instance, so
 * MivorioApplication.onCreate must already have run.
 */
package com.mivorio.dev677622.app870502;

import android.app.WallpaperManager;
import android.os.Build;

/**
 * Device utility static functions
 */
public final class DeviceUtils {

	/**
	 * True where this device does not let apps set the wallpaper.
	 */
	public static boolean isWallpaperBlocked() {
		// Below N the two queries are not called and the device counts as not blocked.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
			return false;
		}
		final WallpaperManager manager = WallpaperManager.getInstance(MivorioApplication.getInstance());
		return !manager.isWallpaperSupported() || !manager.isSetWallpaperAllowed();
	}
}
