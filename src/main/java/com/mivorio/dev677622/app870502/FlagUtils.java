package com.mivorio.dev677622.app870502;

/**
 * Flag utility static functions
 */
public final class FlagUtils {

	/**
	 * Tests bit 3 only. For example, 12 (8|4) gives true and 7 gives false.
	 */
	public static boolean isFlag8Set(final int flags) {
		return (flags & 8) != 0;
	}

}
