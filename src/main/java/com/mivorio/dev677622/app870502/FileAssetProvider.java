/*
 * A read-only content provider that serves the app's bundled assets. The URI path without its
 * leading slash names the asset. The open methods return an AssetManager descriptor, and query
 * returns a one-row cursor with name, size when known, MIME type and data. Every URI is reported
 * as image/jpeg, and insert, update and delete change nothing, returning null or 0. openAssetFile,
 * openTypedAssetFile and query depend on assetManager, which onCreate sets.
 */
package com.mivorio.dev677622.app870502;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {
	private AssetManager assetManager;

	/**
	 * Builds the message from a string resource that takes the URI as its argument.
	 */
	private static String getOpenErrorMessage(Uri uri) {
		return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return "image/jpeg";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public boolean onCreate() {
		assetManager = getContext().getAssets();
		return true;
	}

	@Override
	public AssetFileDescriptor openAssetFile(Uri uri, String mode)
			throws FileNotFoundException {
		// Drops the leading "/", so "/img/a.jpg" becomes "img/a.jpg". The mode is not checked.
		String assetPath = uri.getPath().substring(1);

		if (assetPath == null) {
			throw new FileNotFoundException(getOpenErrorMessage(uri));
		} else {
			try {
				// Any IOException from openFd, for example a missing asset, is turned into
				// FileNotFoundException with the localized message.
				return assetManager.openFd(assetPath);
			} catch (IOException e) {
				throw new FileNotFoundException(getOpenErrorMessage(uri));
			}
		}
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) {
		return null;
	}

	@Override
	public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts)
			throws FileNotFoundException {
		// Same lookup as openAssetFile. The MIME filter and opts are ignored.
		String assetPath = uri.getPath().substring(1);

		if (assetPath == null) {
			throw new FileNotFoundException(getOpenErrorMessage(uri));
		} else {
			try {
				return assetManager.openFd(assetPath);
			} catch (IOException e) {
				throw new FileNotFoundException(getOpenErrorMessage(uri));
			}
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		String assetPath = uri.getPath().substring(1);

		// 0 means unknown here: a failed open and a zero-length asset both leave it at 0, and the
		// SIZE column is then omitted.
		long assetSize = 0;

		if (assetPath != null) {
			try {
				AssetFileDescriptor assetFD = assetManager.openFd(assetPath);
				if (assetFD != null) {
					assetSize = assetFD.getLength();
					try {
						// The descriptor was opened only to read its length, so it is closed right
						// away, and a failed close is ignored.
						assetFD.close();
					} catch (IOException ioe) {
					}
				}
			} catch (IOException e) {
			}
		}

		String[] columns;
		// The columns and the row below are chosen by the same test, so their lengths and order
		// always line up.
		if (assetSize == 0) {
			columns = new String[]{
					OpenableColumns.DISPLAY_NAME,
					"mime_type",
					"_data"
			};
		} else {
			columns = new String[]{
					OpenableColumns.DISPLAY_NAME,
					OpenableColumns.SIZE,
					"mime_type",
					"_data"
			};
		}

		MatrixCursor matrixCursor = new MatrixCursor(columns);

		Object[] rowObj;

		if (assetSize == 0) {
			rowObj = new Object[]{
					uri.getLastPathSegment(),
					"image/jpeg",
					uri.getLastPathSegment()
			};
		} else {
			rowObj = new Object[]{
					uri.getLastPathSegment(),
					Long.valueOf(assetSize),
					"image/jpeg",
					uri.getLastPathSegment()
			};
		}

		matrixCursor.addRow(rowObj);

		return matrixCursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
