package com.evteria.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds an InitBean by reading fields in the same order InitBean.writeToParcel writes them.
 */
class InitBeanCreator implements Parcelable.Creator{

	@Override
	public Object createFromParcel(Parcel source) {
		return readInitBean(source);
	}
	

	/**
	 * The reads must follow InitBean.writeToParcel exactly: state, type, then the two times in
	 * milliseconds.
	 */
	public InitBean readInitBean(Parcel source)
	{
		InitBean bean=new InitBean();
		bean.state=source.readString();
		bean.type=source.readInt();
		bean.firstPushTime=source.readLong();
		bean.intervalPushTime=source.readLong();
		return bean;
	}
	
	@Override
	public Object[] newArray(int size) {
		return newInitBeanArray(size);
	}
	
	/**
	 * Returns null instead of an array of the given size.
	 */
	public InitBean[] newInitBeanArray(int size)
	{
		return null;
	}
}
