/*
 * Declares what each banner helper must answer: whether an ad is ready, whether it showed in a
 * view or a group, and its priority.
 */
package com.mivorio.dev677622.app870502;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base class for banner ad helpers; ConsentManager asks them in order of priority.
 */
public abstract class AdHelperBase {
	protected abstract boolean isLoaded();

	/**
	 * Returning true stops ConsentManager.showBanner from asking the remaining helpers and leaves
	 * the layout visible.
	 */
	protected abstract boolean showInView(Activity activity, View view);

	public abstract boolean showInGroup(Activity activity, ViewGroup viewGroup, int feedPosition);

	/**
	 * Higher values are asked first, because showBanner sorts in descending order.
	 */
	protected abstract int getPriority();
}
