/*
 * Base for the app's screens. onCreate applies the subclass theme before the window exists, then
 * calls the transition hook. Subclasses call setupLayout to set content, title and up arrow.
 * onPostCreate starts country detection, whose listener stores the consent flags. The home item
 * finishes the screen only when isContentActivity() is true; otherwise it goes to the superclass.
 */
package com.mivorio.dev677622.app870502;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base screen: applies the theme and transition, sets the layout and title, and starts the
 * country detection that EU consent depends on.
 */
public abstract class MivorioActivity extends AppCompatActivity {

	/**
	 * Applies a named activity transition.
	 */
	public static class TransitionHelper {
		/**
		 * Returns whether the transition was known and applied; "none" turns the animation off.
		 */
		public boolean apply(final Activity activity, final String transition) {
			// Any other name returns false and leaves the default animation.
			if ("none".equals(transition)) {
				activity.overridePendingTransition(0, 0);
				return true;
			}
			return false;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme must be set before the window is made.
		setTheme(getThemeStyle());
		super.onCreate(savedInstanceState);
		// The default hook returns false and does nothing; the result is ignored.
		applyTransition();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Runs once the subclass has set its layout, so the ads can be refreshed into it.
		CountryDetector.detectCountry(this, new EuCountryListener(this));
	}

	protected String getActivityTitle() {
		return getTitle().toString();
	}

	/**
	 * Names are relative to the package; MivorioRecyclerActivity prefixes getPackageName() to
	 * build components.
	 */
	public String[] getActivityClasses() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	protected boolean isContentActivity() {
		return false;
	}

	protected boolean applyTransition() {
		return false;
	}

	protected int getThemeStyle() {
		return R.style.DetailOverrides_UnpinnedNoImage;
	}

	public void refreshAds() {
	}

	protected abstract void setContentLayout();

	/**
	 * Subclasses call this after super.onCreate. The up arrow appears only on content screens,
	 * matching the home handling in onOptionsItemSelected.
	 */
	protected void setupLayout() {
		setContentLayout();
		setTitle(getActivityTitle());
		final ActionBar actionBar = getSupportActionBar();
		if (actionBar != null && isContentActivity()) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
	}

	/**
	 * By default this only refreshes ads, which does nothing unless a subclass overrides
	 * refreshAds.
	 */
	protected void onConsentReady() {
		refreshAds();
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		if (item.getItemId() == android.R.id.home && isContentActivity()) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
