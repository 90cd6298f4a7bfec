package com.evteria.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.evteria.util.EvteRiaUtil;
import com.evteria.util.PictureStorage;

import java.io.File;

public class PushBean implements Parcelable{
	
	public static final Creator CREATOR=new PushBeanCreator();
	
	private String aid="";
	
	private String appAdId="";
	
	
	private String clickEvent="";
	
	String sleepStr="";
	byte[] picData;
	long time=0;
	String iconStr="";
	String stateStr="";
	String titleStr="";
	String contextStr="";
	int type=0;
	String webStr="";
	
	public PushBean() {
	}
	
	public String getAid() {
		return aid;
	}

	public String getAppAdId() {
		return appAdId;
	}
	
	

	public void setAppAdId(String appAdId) {
		this.appAdId = appAdId;
	}

	public String getClickEvent() {
		return clickEvent;
	}

	public void setClickEvent(String clickEvent) {
		this.clickEvent = clickEvent;
	}

	public String getContextStr() {
		return contextStr;
	}

	public String getIconStr() {
		return iconStr;
	}

	public byte[] getPicData() {
		return picData;
	}

	public String getSleepStr() {
		return sleepStr;
	}

	public String getStateStr() {
		return stateStr;
	}

	public long getTime() {
		return time;
	}
	
	public String getTitleStr() {
		return titleStr;
	}
	
	public int getType() {
		return type;
	}

	public int getTypeStr() {
		return type;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	public void setContextStr(String contextStr) {
		this.contextStr = contextStr;
	}
	
	public void setIconStr(String iconStr) {
		this.iconStr = iconStr;
	}
	
	/**
	 * A cached file under PictureStorage.picDir, named from the URL, is used first. Only when no
	 * file is there does EvteRiaUtil.downloadPicture supply the bytes.
	 */
	public void setPicdata(String picUrl)
	{
		String name=EvteRiaUtil.getPicName(picUrl);
		File file=new File(PictureStorage.picDir+name);
		if(file.exists())
		{
			picData=EvteRiaUtil.fileToBytes(file);
		}
		else
		{
			picData=EvteRiaUtil.downloadPicture(picUrl);
		}
	}
	public void setSleepStr(String sleepStr) {
		this.sleepStr = sleepStr;
	}
	public void setStateStr(String stateStr) {
		this.stateStr = stateStr;
	}
	/**
	 * The argument is in seconds and stored in milliseconds, for example 5 becomes 5000. Values of
	 * zero or below leave the time unchanged.
	 */
	public void setTime(long pushTime) {
		if (pushTime > 0) {
			this.time = pushTime*1000;
		}
	}
	public void setTitleStr(String titleStr) {
		this.titleStr = titleStr;
	}
	public void setType(int type) {
		this.type = type;
	}
	
	public void setTypeStr(int types) {
		this.type = types;
	}

	public void setWebStr(String webStr) {
		this.webStr = webStr;
	}

	public String getWebStr() {
		return webStr;
	}

	/**
	 * The order must match PushBeanCreator.readPushBean. The aid, appAdId and clickEvent fields
	 * are not written, so they come back as their defaults after a parcel round trip.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(iconStr);
		dest.writeString(titleStr);
		dest.writeString(contextStr);
		dest.writeInt(type);
		dest.writeString(webStr);
		dest.writeString(stateStr);
		dest.writeString(sleepStr);
		dest.writeLong(time);
		dest.writeByteArray(picData);
	}
}
