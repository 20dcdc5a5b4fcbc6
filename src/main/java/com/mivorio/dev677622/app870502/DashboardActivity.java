/*
 * A base activity for dashboard screens; subclasses decide whether the action bar is hidden and
 * whether ads show. When the bar is kept, onCreate finds this activity's position in the
 * getActivityClasses list, then places ads if wanted and notifies ConsentManager. The options menu
 * inflates a shared menu and adds a share item in code. A selected item goes to the share intent
 * first, then OptionsMenuHandler, then the superclass.
 */
package com.mivorio.dev677622.app870502;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class DashboardActivity extends MivorioRecyclerActivity {
	/**
	 * -1 means no position has been found. It is only looked up when the action bar is not hidden.
	 */
	int activityIndex = -1;

	private ImageView imageView;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (shouldHideActionBar()) {
			final ActionBar actionBar = getSupportActionBar();

			if (actionBar != null) {
				actionBar.hide();
			}
		} else if (activityIndex == -1) {
			// Each entry is a class name relative to the app package. For entry "X", the match is
			// getPackageName() + ".X" compared with this class's full name, and the first match
			// wins.
			final String[] activities = getActivityClasses();

			final String currentActivity = getClass().getName();

			final String packagePrefix = getPackageName() + ".";

			final int activitiesCount = activities.length;
			for (int i = 0; i < activitiesCount; ++i) {
				if (currentActivity.equals(packagePrefix + activities[i])) {
					activityIndex = i;
					break;
				}
			}
		}

		if (shouldShowAds()) {
			//Put ads in the appropriate layout.
			final LinearLayout adLayout;
			// The layout set by the superclass must contain contentAdLayout as a LinearLayout, or
			// the cast fails.
			adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
			ConsentManager.showAds(this, adLayout);
		}

		ConsentManager.onActivityCreated();
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		MenuInflater inflater = getMenuInflater();
		if (inflater != null) {
			inflater.inflate(R.menu.dashboard_options_menu, menu);
		}

		MenuItem menuitem;

		// Added after inflation, in group 0 with order 0, so it appears alongside the inflated
		// items.
		menuitem = menu.add(0, R.id.share, 0, R.string.options_menu_share);

		if (menuitem != null) {
			menuitem.setShowAsAction(
					MenuItem.SHOW_AS_ACTION_IF_ROOM
			);
			menuitem.setIcon(R.drawable.ic_share_black_24dp);

		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (imageView != null) {
			imageView.setImageDrawable(null);
			imageView.setBackgroundDrawable(null);
			imageView = null;
		}
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		// The checks run in order: share, then the shared handler, then the superclass. The first
		// one that claims the item stops the chain.
		boolean result = false;

		final int id = item.getItemId();

		if (id == R.id.share) {
			Intent shareIntent = ShareUtils.createShareIntent(this);
			startActivity(shareIntent);
			result = true;
		} else if (OptionsMenuHandler.handle(this, item)) {
			result = true;
		} else {
			result = super.onOptionsItemSelected(item);
		}

		return result;
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	protected abstract boolean shouldHideActionBar();

	protected abstract boolean shouldShowAds();
}
