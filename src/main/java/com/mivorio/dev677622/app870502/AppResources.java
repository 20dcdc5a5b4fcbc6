/*
 * Exposes two generated styleable attribute arrays in a nested holder; each field refers to the
 * same array object as R.
 */
package com.mivorio.dev677622.app870502;

/**
 * Resource tables that the custom views read.
 */
final class AppResources {
	static final class Styleable {
		/**
		 * Index 0: the tint colour state list.
		 */
		static final int[] TintableImageView = R.styleable.TintableImageView;
		/**
		 * Index 0: the slide duration in milliseconds.
		 */
		static final int[] SlidingPanel = R.styleable.SlidingPanel;
	}
}
