package com.mivorio.dev677622.app870502;

import android.app.Activity;

/**
 * Interstitial helper that never loads or shows, staying in AdConstants.STATE_DEFAULT.
 */
public final class DefaultInterstitialHelper extends InterstitialHelperBase {
    @Override protected final boolean isAdAvailable() { return false; }
    @Override protected final boolean canShow() { return false; }
    @Override protected final boolean canShowFor(Activity activity) { return false; }
    @Override protected final boolean isLoaded() { return false; }
    @Override protected final int getState() { return AdConstants.STATE_DEFAULT; }
    @Override protected final void loadAd() {}
}
