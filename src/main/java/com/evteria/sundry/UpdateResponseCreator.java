package com.evteria.sundry;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds an UpdateResponse in the order UpdateResponse.writeToParcel writes it.
 */
class UpdateResponseCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel source) {
		UpdateResponse response = new UpdateResponse();
		// The reads follow the writes in UpdateResponse: int type first, then three strings.
		response.type = source.readInt();
		response.des = source.readString();
		response.url = source.readString();
		response.title = source.readString();
		return response;
	}

	@Override
	public Object[] newArray(int size) {
		// Required by Parcelable.Creator for parceled arrays.
		return new UpdateResponse[size];
	}
}
