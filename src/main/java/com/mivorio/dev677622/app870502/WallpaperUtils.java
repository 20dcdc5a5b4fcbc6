/*
 * Asks the package manager whether any activity handles the image attach intent or the
 * set-wallpaper intent, and launches a chooser for the latter. Lookups use the application
 * instance, so it must exist.
 */
package com.mivorio.dev677622.app870502;

import android.app.Activity;
import android.content.Intent;

/**
 * Wallpaper utility static functions
 */
public final class WallpaperUtils {

	/**
	 * Whether some activity takes an image through ACTION_ATTACH_DATA.
	 */
	public static boolean hasAttachDataSupport() {
		return isHandled(new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*"));
	}

	/**
	 * Whether some activity takes ACTION_SET_WALLPAPER.
	 */
	public static boolean isFallbackAvailable() {
		return isHandled(new Intent(Intent.ACTION_SET_WALLPAPER));
	}

	public static void launchFallback(final Activity activity) {
		// Callers check isFallbackAvailable first; the chooser is titled from
		// set_as_chooser_title.
		activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER),
				activity.getString(R.string.set_as_chooser_title)));
	}

	/**
	 * Flag 0 applies no extra filter; any resolved activity counts as handled.
	 */
	private static boolean isHandled(final Intent intent) {
		return !MivorioApplication.getInstance().getPackageManager()
				.queryIntentActivities(intent, 0).isEmpty();
	}
}
