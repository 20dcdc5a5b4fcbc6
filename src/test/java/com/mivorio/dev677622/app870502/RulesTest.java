/*
 * Exercises app rules under Robolectric: bitmap subsampling, the image loader's cache, the
 * dashboard grid's column count and tile tint, charset resolution from headers, EU country
 * detection with its consent state, and interstitial close handling. Dashboard tests launch the
 * activity through DashboardTest.start with a country code. Several of them then read the
 * eu_country flag from the default shared preferences. Process-wide state such as the default
 * locale is restored inside the test that changes it.
 */
package com.mivorio.dev677622.app870502;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuffColorFilter;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.net.URL;
import java.net.URLConnection;
import java.util.Locale;

/**
 * Native graphics mode lets decoded bitmaps keep their real pixel dimensions, which the decode
 * test depends on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RulesTest {
    static final String PHOTO = GalleryTest.PHOTO_DIR + "photo_1.jpg";

    @Test
    public void decodeSubsamplesByPowersOfTwoOnlyWherePositiveLimits() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A limit of -1 disables subsampling, so the image comes back at its full 480 by 320 size.
        Bitmap full = ImageUtils.decodeBitmap(context.getAssets().open(PHOTO), 0, -1);
        assertEquals(480, full.getWidth());
        // The height limit alone: 320 / 2 is still over 100, 320 / 4 fits.
        Bitmap small = ImageUtils.decodeBitmap(context.getAssets().open(PHOTO), 0, 100);
        // The same factor of 4 applies to the width: 480 / 4 gives 120.
        assertEquals(120, small.getWidth());
        assertEquals(80, small.getHeight());
    }

    @Test
    public void loaderServesCachedPhotoAtOnce() throws Exception {
        AsyncImageLoader loader = AsyncImageLoader.create(RuntimeEnvironment.getApplication());
        final boolean[] loaded = new boolean[1];
        // A first request for an uncached path returns null and reports the result later through
        // the callback.
        assertNull(loader.load(PHOTO, drawable -> loaded[0] = true));
        // The loop polls up to 100 times at 20 ms each, about two seconds in all. Idling the main
        // looper on each pass lets a callback posted to it run.
        for (int i = 0; i < 100 && !loaded[0]; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(loaded[0]);
        // Once loaded, the photo is returned synchronously, so no callback is needed.
        assertNotNull(loader.load(PHOTO, null));
    }

    @Test
    @Config(qualifiers = "w640dp-h480dp")
    public void dashboardPicksColumnCountClosestToBaseWidth() {
        Activity dashboard = DashboardTest.start("us");
        RecyclerView recycler = (RecyclerView) dashboard.findViewById(R.id.recycler);
        // Base width 320dp over 2 columns gives 160dp; 640dp wide fits 4 such columns.
        assertEquals(4, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());

        // Re-attached at half the width, it drops back to the 2 columns of the base count.
        ViewGroup parent = (ViewGroup) recycler.getParent();
        // The detach and re-attach after a narrower layout is what the test relies on to make the
        // column count be recomputed.
        parent.removeView(recycler);
        recycler.layout(0, 0, 320, 480);
        parent.addView(recycler);
        assertEquals(2, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
    }

    @Test
    public void charsetComesFromContentTypeNotContentEncoding() throws Exception {
        // The stub's connect does nothing, so no network is touched. It answers only the two
        // lowercase header names and returns null for any other.
        URLConnection gzipped = new URLConnection(new URL("http://localhost/")) {
            @Override public void connect() {}
            @Override public String getHeaderField(String name) {
                return "content-encoding".equals(name) ? "gzip"
                        : "content-type".equals(name) ? "text/html; charset=ISO-8859-1" : null;
            }
        };
        // The header's charset parameter wins over the UTF-8 passed as the second argument, and
        // the gzip content-encoding is ignored.
        assertEquals("ISO-8859-1", CharsetResolver.resolveCharset(gzipped, "UTF-8"));
    }

    @Test
    public void tileIconTintTellsPressedFromNormal() {
        Activity dashboard = DashboardTest.start("us");
        RecyclerView recycler = (RecyclerView) dashboard.findViewById(R.id.recycler);
        ImageView icon = (ImageView) recycler.getChildAt(0).findViewById(R.id.icon);
        // Before the tile is pressed, the icon's filter carries the normal tint.
        assertEquals(0xFF1565C0, ((PorterDuffColorFilter) icon.getColorFilter()).getColor());
        recycler.getChildAt(0).setPressed(true);
        // Pressing the tile's root view must switch the same filter to a different tint.
        assertEquals(0xFFFFA000, ((PorterDuffColorFilter) icon.getColorFilter()).getColor());
    }

    @Test
    public void countryFallsBackFromSimToNetworkToLocale() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso("fr");
        // With an empty country argument, the network ISO "fr" must be what marks the country as
        // EU.
        Activity dashboard = DashboardTest.start("");
        assertTrue(PreferenceManager.getDefaultSharedPreferences(dashboard).getBoolean("eu_country", false));

        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso("");
        // With the network ISO also empty, the German default locale is the last source left. The
        // finally block resets the locale, so later tests are unaffected.
        Locale.setDefault(Locale.GERMANY);
        try {
            dashboard = DashboardTest.start("");
        } finally {
            Locale.setDefault(Locale.US);
        }
        assertTrue(PreferenceManager.getDefaultSharedPreferences(dashboard).getBoolean("eu_country", false));
        assertFalse(ConsentManager.isConsentReady());
    }

    @Test
    public void codesThatAreNotTwoLettersCountAsNonEu() {
        Activity dashboard = DashboardTest.start("de");
        // "DEU" has three letters, so it must be stored as non-EU.
        new EuCountryListener((MivorioActivity) dashboard).onCountryCode("DEU");
        // The default of true means the assertion only passes if false was actually written.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(dashboard).getBoolean("eu_country", true));
        assertTrue(ConsentManager.isConsentReady());
    }

    @Test
    public void interstitialActionWaitsForCloseAndRunsOnce() {
        // Holding the state in an array lets the anonymous helper's getState see changes made
        // later in the test.
        final int[] state = {AdConstants.ON_CLOSE};
        InterstitialHelperBase helper = new InterstitialHelperBase() {
            @Override protected boolean canShow() { return true; }
            @Override protected boolean canShowFor(Activity activity) { return true; }
            @Override protected int getState() { return state[0]; }
            @Override protected boolean isLoaded() { return true; }
            @Override protected boolean isAdAvailable() { return true; }
            @Override protected void loadAd() {}
        };
        final int[] runs = {0};
        // showWithAction reports success but defers the action until a close is signalled.
        assertTrue(helper.showWithAction(() -> runs[0]++));
        assertEquals(0, runs[0]);
        helper.onClosedNormally();
        // A second close must not run the action again.
        helper.onClosedNormally();
        assertEquals(1, runs[0]);

        // After show, only a dismissal runs the action.
        helper.showWithAction(() -> runs[0]++);
        // While the state is still ON_CLOSE, a close after show leaves the action pending.
        helper.onClosedAfterShow();
        assertEquals(1, runs[0]);
        state[0] = AdConstants.ON_DISMISS;
        helper.onClosedAfterShow();
        assertEquals(2, runs[0]);
    }
}
