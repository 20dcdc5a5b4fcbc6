/*
 * Reads grid settings from resources, which may vary by configuration qualifier, and the screen
 * size from the system display metrics, which need no context.
 */
package com.mivorio.dev677622.app870502;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Display utility static functions
 */
public final class DisplayUtils {

	public static boolean isAdaptiveGridEnabled(final Context context) {
		return context.getResources().getBoolean(R.bool.adaptive_grid_enabled);
	}

	public static int getBaseGridWidth(final Context context) {
		return context.getResources().getDimensionPixelSize(R.dimen.base_grid_width);
	}

	/**
	 * The longer side of the screen in pixels.
	 */
	public static int getMaxImageSize() {
		final DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
		// Orientation does not matter: 1080 by 1920 and 1920 by 1080 both give 1920.
		return Math.max(metrics.widthPixels, metrics.heightPixels);
	}
}
