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
		PushBean userBean=new PushBean();
		userBean.iconStr=source.readString();
		userBean.titleStr=source.readString();
		userBean.contextStr=source.readString();
		userBean.type=source.readInt();
		userBean.webStr=source.readString();
		userBean.stateStr=source.readString();
		userBean.sleepStr=source.readString();
		userBean.time=source.readLong();
		userBean.picData=source.createByteArray();
		return userBean;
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
