/*
 * Launcher dashboard that keeps the action bar, turns ads on and fills the content ad slot
 * whenever ads are refreshed.
 */
package com.mivorio.dev677622.app870502;

import android.widget.LinearLayout;

/**
 * The launcher dashboard: keeps the action bar and shows ads.
 */
public final class DefaultDashboardActivity extends DashboardActivity {
	@Override
	protected boolean shouldHideActionBar() {
		return false;
	}

	@Override
	protected boolean shouldShowAds() {
		return true;
	}

	@Override
	public void refreshAds() {
		super.refreshAds();
		// The cast assumes contentAdLayout is a LinearLayout; if the view is absent, showBanner
		// returns at once.
		ConsentManager.showAds(this, (LinearLayout) findViewById(R.id.contentAdLayout));
	}
}
