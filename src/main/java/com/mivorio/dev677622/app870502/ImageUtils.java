/*
 * Decodes a whole stream into memory, measures the image with a bounds-only pass, then decodes
 * again with a power-of-two sample size so each limited side fits. The static limits and their
 * getters are separate from the method's parameters.
 */
package com.mivorio.dev677622.app870502;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Image utility static functions
 */
public final class ImageUtils {
	/**
	 * Size limits for decoded bitmaps; a value that is not positive sets no limit.
	 */
	static int maxWidth = 0;
	static int maxHeight = 0;

	public static boolean isMaxSizeSet() {
		// Both limits must be positive; one positive limit alone does not count as set.
		return maxWidth > 0 && maxHeight > 0;
	}

	public static int getMaxWidth() {
		return maxWidth;
	}

	public static int getMaxHeight() {
		return maxHeight;
	}

	/**
	 * Decodes the stream, subsampled by a power of two so that the bitmap fits the limits.
	 */
	public static Bitmap decodeBitmap(final InputStream is, final int maxWidth, final int maxHeight)
			throws IOException {
		// The whole stream is buffered because the bytes are decoded twice. The stream is not
		// closed here.
		final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		final byte[] buffer = new byte[8192];
		int read;
		while ((read = is.read(buffer)) != -1) {
			bytes.write(buffer, 0, read);
		}
		final byte[] data = bytes.toByteArray();

		final BitmapFactory.Options options = new BitmapFactory.Options();
		// Bounds-only decoding fills outWidth and outHeight without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);

		// Width 480 with limit 470: 480/1 > 470, so 2, and 240 fits. Width 2000: 1000 and 500 are
		// still over 470, so 8 gives 250. A non-positive limit is skipped for its side.
		int sampleSize = 1;
		while ((maxWidth > 0 && options.outWidth / sampleSize > maxWidth)
				|| (maxHeight > 0 && options.outHeight / sampleSize > maxHeight)) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		// BitmapFactory returns null when the data cannot be decoded.
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}
}
