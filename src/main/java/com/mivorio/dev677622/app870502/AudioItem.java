/*
 * A Parcelable that carries no fields: writing one puts nothing into the parcel, and reading one
 * back always builds a new empty instance.
 */
package com.mivorio.dev677622.app870502;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable {
	public static final Parcelable.Creator<AudioItem> CREATOR = new Creator<AudioItem>() {
		@Override
		public AudioItem createFromParcel(Parcel src) {
			return new AudioItem();
		}

		public AudioItem[] newArray(int size) {
			return new AudioItem[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

	}

	/**
	 * Private, so instances come only from the creator above.
	 */
	private AudioItem() {
	}
}
