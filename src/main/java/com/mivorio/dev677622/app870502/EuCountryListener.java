/*
 * Turns a detected country code into consent state. The code is matched against a fixed list, the
 * answer is saved under "eu_country" in the default shared preferences, both ConsentManager flags
 * are set, and then ConsentHelper.checkConsent runs for the same activity. Every call overwrites
 * the earlier result, so the latest detection wins.
 */
package com.mivorio.dev677622.app870502;

import android.preference.PreferenceManager;

import java.util.Locale;

/**
 * Decides from a country code whether EU consent rules apply, then stores the result.
 */
final class EuCountryListener implements CountryDetector.CountryCodeListener {
    /**
     * Serves both as the Context for preferences and as the activity passed to the consent check.
     */
    final MivorioActivity activity;

    EuCountryListener(MivorioActivity activity) {
        this.activity = activity;
    }

    /**
     * Trace for "us": it becomes "US", matches nothing, and euCountry is false. "eu_country" is
     * stored false, nonEuCountry is true, and isConsentReady() becomes true. For "de" the result
     * is the reverse.
     */
    @Override public final void onCountryCode(String countryCode) {
        boolean euCountry = false;
        // Null codes and any code not exactly two characters long count as non-EU.
        if ((countryCode != null) && (countryCode.length() == 2)) {
            // Locale.US keeps upper-casing the same under every default locale.
            countryCode = countryCode.toUpperCase(Locale.US);
            // Only exact matches count, so any code not written in this list stays false.
            euCountry = "BE".equals(countryCode)
                    || "BG".equals(countryCode)
                    || "CZ".equals(countryCode)
                    || "DK".equals(countryCode)
                    || "DE".equals(countryCode)
                    || "EE".equals(countryCode)
                    || "IE".equals(countryCode)
                    || "GR".equals(countryCode)
                    || "ES".equals(countryCode)
                    || "FR".equals(countryCode)
                    || "HR".equals(countryCode)
                    || "IT".equals(countryCode)
                    || "CY".equals(countryCode)
                    || "LV".equals(countryCode)
                    || "LT".equals(countryCode)
                    || "LU".equals(countryCode)
                    || "HU".equals(countryCode)
                    || "MT".equals(countryCode)
                    || "NL".equals(countryCode)
                    || "AT".equals(countryCode)
                    || "PL".equals(countryCode)
                    || "PT".equals(countryCode)
                    || "RO".equals(countryCode)
                    || "SI".equals(countryCode)
                    || "SK".equals(countryCode)
                    || "FI".equals(countryCode)
                    || "SE".equals(countryCode)
                    || "UK".equals(countryCode)
                    || "GB".equals(countryCode)
                    || "EU".equals(countryCode);
        }
        // apply() writes the preference asynchronously; the in-memory value is visible at once.
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putBoolean("eu_country", euCountry).apply();
        ConsentManager.setEuCountry(euCountry);
        // Both flags are always set as opposites.
        ConsentManager.setNonEuCountry(!euCountry);
        // Runs after the flags are set, so the consent check sees the new country state.
        ConsentHelper.checkConsent(activity);
    }
}
