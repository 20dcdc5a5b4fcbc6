package com.mivorio.dev677622.app870502;

import android.preference.PreferenceManager;

public final class ConsentHelper {
    public static void checkConsent(MivorioActivity activity) {
        PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("eu_country", false);
        // The activity is notified only if ConsentManager already reports consent as ready.
        if (ConsentManager.isConsentReady()) activity.onConsentReady();
    }
}
