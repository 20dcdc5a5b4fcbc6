/*
 * Resolves a country code synchronously on the calling thread: SIM first, then network, then the
 * default locale. The listener is called exactly once, with whatever the last source gave.
 */
package com.mivorio.dev677622.app870502;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Finds the device's country code: the SIM's, else the network's, else the locale's.
 */
public final class CountryDetector {

	public interface CountryCodeListener {
		void onCountryCode(String countryCode);
	}

	public static void detectCountry(final Context context, final CountryCodeListener listener) {
		String countryCode = null;
		final TelephonyManager telephony =
				(TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// getSystemService may give null when telephony is absent; the locale then decides.
		if (telephony != null) {
			countryCode = telephony.getSimCountryIso();
			if (TextUtils.isEmpty(countryCode)) {
				countryCode = telephony.getNetworkCountryIso();
			}
		}
		// Locale.getCountry() can return an empty string, which is passed on as is;
		// EuCountryListener then counts it as non-EU.
		if (TextUtils.isEmpty(countryCode)) {
			countryCode = Locale.getDefault().getCountry();
		}
		listener.onCountryCode(countryCode);
	}
}
