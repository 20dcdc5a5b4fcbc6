/*
 * Five distinct int codes from 0 to 4 for interstitial states; code that stores a state compares
 * it against these names.
 */
package com.mivorio.dev677622.app870502;

/**
 * Interstitial states: when a stored action runs relative to the ad.
 */
public final class AdConstants {
	public static final int STATE_DEFAULT = 0;
	public static final int BEFORE_SHOW = 1;
	public static final int AFTER_SHOW = 2;
	public static final int ON_CLOSE = 3;
	public static final int ON_DISMISS = 4;
}
