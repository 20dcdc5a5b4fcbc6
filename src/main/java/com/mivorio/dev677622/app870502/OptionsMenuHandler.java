/*
 * Handles only the about item: it reads versionName from the package manager and shows it in a
 * dialog titled with the app name.
 */
package com.mivorio.dev677622.app870502;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;

/**
 * Answers the options menu items that every dashboard shares.
 */
public final class OptionsMenuHandler {

	/**
	 * Returns false for items that are not handled here.
	 */
	public static boolean handle(final Activity activity, final MenuItem item) {
		// A false result lets the caller pass the item on.
		if (item.getItemId() != R.id.about) {
			return false;
		}
		String version;
		try {
			version = activity.getPackageManager()
					.getPackageInfo(activity.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// The dialog still shows, with an empty string formatted into the message.
			version = "";
		}
		new AlertDialog.Builder(activity)
				.setTitle(R.string.app_name)
				.setMessage(activity.getString(R.string.about_version, version))
				.setPositiveButton(android.R.string.ok, null)
				.create()
				.show();
		// true tells the caller the item was consumed.
		return true;
	}
}
