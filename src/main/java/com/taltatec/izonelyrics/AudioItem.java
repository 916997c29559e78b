/*
 * A Parcelable with no fields. writeToParcel writes nothing and CREATOR builds a fresh item
 * without reading, so every unparcelled item is a new, empty AudioItem.
 */
package com.taltatec.izonelyrics;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An audio item carried in the audio service's broadcasts.
 */
public class AudioItem implements Parcelable {

	public static final Creator<AudioItem> CREATOR = new Creator<AudioItem>() {
		@Override
		public AudioItem createFromParcel(Parcel in) {
			return new AudioItem();
		}

		@Override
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
}
