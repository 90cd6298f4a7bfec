package com.evteria.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class InitBean implements Parcelable {
	
	public static final Creator CREATOR=new InitBeanCreator();
	
	
	/**
	 * Both push times are held in milliseconds. The defaults are 10 seconds before the first push
	 * and one hour between pushes.
	 */
	int type=0;
	long firstPushTime=10000;
	long intervalPushTime=3600000;
	
	String state;
	
	public InitBean() {
		
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public long getFirstPushTime() {
		return firstPushTime;
	}

	public long getIntervalPushTime() {
		return intervalPushTime;
	}

	public String getState() {
		return state;
	}

	public int getType() {
		return type;
	}

	/**
	 * The argument is in seconds. Zero or negative values keep the current time, for example 30
	 * becomes 30000.
	 */
	public void setFirstPushTime(long pushTime) {
		if (pushTime > 0) {
			this.firstPushTime = pushTime*1000;
		}
	}

	public void setIntervalPushTime(long intervalPushTime) {
		if (intervalPushTime > 0) {
			this.intervalPushTime = intervalPushTime*1000;
		}
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * The field order here must match InitBeanCreator.readInitBean.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(state);
		dest.writeInt(type);
		dest.writeLong(firstPushTime);
		dest.writeLong(intervalPushTime);
	}
}
