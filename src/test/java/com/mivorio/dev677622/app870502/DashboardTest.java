/*
 * Dashboard tests under Robolectric. start sets the SIM country before launching, so the listener
 * chain reaches ConsentManager with a known code. The tests cover the tile grid, the share and
 * about menu items, and how consent state drives the stored flag and the ad slot. ConsentManager
 * keeps static flags, but each start overwrites them through detection, so tests do not depend on
 * order.
 */
package com.mivorio.dev677622.app870502;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    /**
     * Must set the SIM code before building the activity, because detection runs in onPostCreate
     * during setup().
     */
    static Activity start(String simCountry) {
        Context app = RuntimeEnvironment.getApplication();
        // Lowercase on purpose; EuCountryListener uppercases it before matching.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso(simCountry);
        Activity activity = Robolectric.buildActivity(DefaultDashboardActivity.class).setup().get();
        // Flushes posted main-looper work so the grid has laid out its tiles.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void tileOpensGallery() {
        Activity dashboard = start("us");
        RecyclerView recycler = (RecyclerView) dashboard.findViewById(R.id.recycler);
        // Expects exactly one configured class, hence one tile.
        assertEquals(1, recycler.getChildCount());
        View tile = recycler.getChildAt(0);
        // The title comes from the manifest label, not the raw class name, so ActivityInfo lookup
        // must have succeeded.
        assertEquals("Gallery", ((TextView) tile.findViewById(R.id.title)).getText().toString());
        // The looper is not idled after the click, so the interstitial helper must run the start
        // action within the click.
        tile.performClick();
        Intent started = shadowOf(dashboard).getNextStartedActivity();
        // Checks the component's class name only, matching the package-prefixed name built in
        // onBindViewHolder.
        assertEquals(Gallery178641_Content.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void shareOpensChooserWithAppText() {
        Activity dashboard = start("us");
        // Expects a chooser wrapping a plain-text send, the same shape
        // ShareUtils.createShareIntent builds.
        shadowOf(dashboard).clickMenuItem(R.id.share);
        Intent chooser = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // The assertion message is the text itself, so a failure shows what was sent.
        assertTrue(text, text.contains("Wallpaper Gallery") && text.contains(dashboard.getPackageName()));
    }

    @Test
    public void aboutShowsNameAndVersion() {
        Activity dashboard = start("us");
        // Expects OptionsMenuHandler's path: versionName formatted into about_version in an
        // AlertDialog.
        shadowOf(dashboard).clickMenuItem(R.id.about);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Depends on the build's versionName and the about_version format together.
        assertEquals("Version 1.0",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void storesEuFlagAndLeavesNoEmptyBannerSpace() {
        // Trace: "de" becomes "DE", so the flag is true, euCountry is true and nonEuCountry false,
        // making consent not ready.
        Activity dashboard = start("de");
        // Default false, so only a stored true passes.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(dashboard).getBoolean("eu_country", false));
        assertFalse(ConsentManager.isConsentReady());
        // With consent not ready, showBanner skips the helpers and sets GONE.
        assertEquals(View.GONE, dashboard.findViewById(R.id.contentAdLayout).getVisibility());

        // A second launch in the same test overwrites both the preference and the static flags.
        dashboard = start("us");
        // Default true, so only a stored false passes.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(dashboard).getBoolean("eu_country", true));
        assertTrue(ConsentManager.isConsentReady());
        // Consent is ready here, yet the slot is still GONE, so no helper reports a shown banner
        // and no empty space is left.
        assertEquals(View.GONE, dashboard.findViewById(R.id.contentAdLayout).getVisibility());
    }
}
