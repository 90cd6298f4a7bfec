package com.evteria.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a PushBean by reading fields in the same order PushBean.writeToParcel writes them.
 */
class PushBeanCreator implements Parcelable.Creator{

	@Override
	public Object createFromParcel(Parcel source) {
		return readPushBean(source);
	}
	

	/**
	 * Each read must match PushBean.writeToParcel in order. aid, appAdId and clickEvent are not in
	 * the parcel and keep their defaults.
	 */
	public PushBean readPushBean(Parcel source)
	{
		PushBean bean=new PushBean();
		bean.iconStr=source.readString();
		bean.titleStr=source.readString();
		bean.contextStr=source.readString();
		bean.type=source.readInt();
		bean.webStr=source.readString();
		bean.stateStr=source.readString();
		bean.sleepStr=source.readString();
		bean.time=source.readLong();
		bean.picData=source.createByteArray();
		return bean;
	}
	
	@Override
	public Object[] newArray(int size) {
		return newPushBeanArray(size);
	}
	
	/**
	 * Returns null instead of an array of the given size.
	 */
	public PushBean[] newPushBeanArray(int size)
	{
		return null;
	}
}
