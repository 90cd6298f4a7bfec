package com.evteria.sundry;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds an UpdateRespones in the order UpdateRespones.writeToParcel writes it.
 */
class UpdateResponesCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel source) {
		UpdateRespones respones = new UpdateRespones();
		respones.type = source.readInt();
		respones.des = source.readString();
		respones.url = source.readString();
		respones.title = source.readString();
		return respones;
	}

	@Override
	public Object[] newArray(int size) {
		return new UpdateRespones[size];
	}
}
