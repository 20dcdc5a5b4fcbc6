/*
 * Holds the banner kind passed to ConsentManager.showBanner; only CONTENT exists.
 */
package com.mivorio.dev677622.app870502;

/**
 * Ad settings
 */
public final class AdSettings {
	public enum BannerType {
		CONTENT
	}
}
