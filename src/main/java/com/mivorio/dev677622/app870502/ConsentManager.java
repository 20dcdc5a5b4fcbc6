/*
 * Keeps process-wide static consent flags that country detection sets, and gates every ad call on
 * them. Banners go through showBanner, which asks the helpers in descending priority and hides the
 * layout unless one of them shows. Interstitials load when an activity is created and after each
 * interstitial finishes, but only once consent is ready. Because the state is static, every
 * activity reads the same flags.
 */
package com.mivorio.dev677622.app870502;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Holds the EU consent state and the app's ad helpers. Outside the EU consent is ready at once;
 * inside it, consent would come from the ad network's own form, which the stand-in never gives.
 */
public final class ConsentManager {
	/**
	 * Holds only one helper; showBanner sorts a clone, so the order of this array never changes.
	 */
	static final AdHelperBase[] bannerHelpers = { new NullAdHelper() };
	static final InterstitialHelperBase interstitialHelper = new DefaultInterstitialHelper();
	private static boolean euCountry;
	/**
	 * EuCountryListener always sets both flags, as opposites. Both start false, so consent is not
	 * ready until country detection has run.
	 */
	private static boolean nonEuCountry;

	public static void setEuCountry(final boolean value) {
		euCountry = value;
	}

	public static void setNonEuCountry(final boolean value) {
		nonEuCountry = value;
	}

	public static boolean isConsentReady() {
		// US: euCountry false and nonEuCountry true, so the result is true. DE: the flags are
		// reversed, so the result is false. Before detection both are false, so the result is
		// false.
		return nonEuCountry && !euCountry;
	}

	public static void showAds(final Activity activity, final LinearLayout layout) {
		showBanner(activity, layout, AdSettings.BannerType.CONTENT);
	}

	/**
	 * Asks the banner helpers, highest priority first, to show in the layout; the layout is
	 * hidden when none does.
	 */
	public static void showBanner(final Activity activity, final LinearLayout layout,
			final AdSettings.BannerType type) {
		if (layout == null) {
			return;
		}
		boolean shown = false;
		if (isConsentReady()) {
			// Sorting a copy leaves the shared static array in its declared order.
			final AdHelperBase[] helpers = bannerHelpers.clone();
			Arrays.sort(helpers, new Comparator<AdHelperBase>() {
				@Override
				public int compare(final AdHelperBase a, final AdHelperBase b) {
					// b minus a puts the larger priority first, for example 5 before 1.
					return b.getPriority() - a.getPriority();
				}
			});
			// The loop stops at the first helper that reports a shown banner.
			for (int i = 0; i < helpers.length && !shown; i++) {
				shown = helpers[i].showInView(activity, layout);
			}
		}
		// When consent is not ready the loop never runs, shown stays false, and the layout is
		// hidden rather than left as empty space.
		layout.setVisibility(shown ? View.VISIBLE : View.GONE);
	}

	public static void onActivityCreated() {
		loadInterstitial();
	}

	public static void onInterstitialFinished() {
		loadInterstitial();
	}

	/**
	 * Both lifecycle hooks pass through this gate, so no interstitial loads before consent is
	 * ready.
	 */
	private static void loadInterstitial() {
		if (isConsentReady()) {
			interstitialHelper.loadAd();
		}
	}
}
