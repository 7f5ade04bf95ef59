/*
 * A Parcelable that carries no state: writeToParcel writes nothing and CREATOR builds a fresh
 * instance without reading the parcel, so each round trip yields a new empty object.
 */
package com.mivorio.dev623844.app824365;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable
{
	/**
	 * Private, so instances come only from CREATOR.
	 */
	private AudioItem()
	{
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags)
	{
	}

	/**
	 * The Creator object that inflates this object from a Parcel
	 */
	public static final Parcelable.Creator<AudioItem> CREATOR = new Parcelable.Creator<AudioItem>()
	{
		@Override
		public AudioItem createFromParcel(final Parcel source)
		{
			return new AudioItem();
		}

		@Override
		public AudioItem[] newArray(final int size)
		{
			return new AudioItem[size];
		}
	};
}
