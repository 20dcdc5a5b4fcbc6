/*
 * Builds a share chooser around ACTION_SEND with type text/plain, the app name as subject, and
 * share_app_text formatted with the app name then the package name.
 */
package com.mivorio.dev677622.app870502;

import android.app.Activity;
import android.content.Intent;

/**
 * Share utility static functions
 */
public final class ShareUtils {

	/**
	 * A chooser for sharing the app's name and package name as plain text.
	 */
	public static Intent createShareIntent(final Activity activity) {
		final String appName = activity.getString(R.string.app_name);
		final Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, appName);
		intent.putExtra(Intent.EXTRA_TEXT,
				activity.getString(R.string.share_app_text, appName, activity.getPackageName()));
		// Nothing is launched here; the caller starts the returned chooser.
		return Intent.createChooser(intent, activity.getString(R.string.share_using));
	}
}
