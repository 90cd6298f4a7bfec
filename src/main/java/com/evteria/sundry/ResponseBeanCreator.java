package com.evteria.sundry;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a ResponseBean by reading its fields in the order ResponseBean.writeToParcel writes them.
 * The picture bytes come from the parcel, never from the network.
 */
class ResponseBeanCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel source) {
		ResponseBean bean = new ResponseBean();
		bean.adid = source.readString();
		bean.appAdId = source.readString();
		bean.picurl = source.readString();
		bean.message = source.readString();
		bean.message2 = source.readString();
		bean.integral = source.readString();
		bean.title = source.readString();
		// Each read must sit at the same place as its write. A field added to writeToParcel but
		// read elsewhere shifts every read after it.
		bean.type = source.readInt();
		bean.time = source.readLong();
		bean.website = source.readString();
		bean.clickEvent = source.readInt();
		bean.backgroundUrl = source.readString();
		// A null array written with writeByteArray comes back as null here, so readers of picdata
		// check for null.
		bean.picdata = source.createByteArray();
		return bean;
	}

	@Override
	public Object[] newArray(int size) {
		return new ResponseBean[size];
	}
}
