package com.evteria.entity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import java.lang.ref.WeakReference;

/**
 * Process-wide holder of the device, telephony and location info built from the first Context
 * passed to getInstance.
 */
public class InformationHandle {
	private static InformationHandle instance = null;
	private WeakReference<Context> context;
	private LocateInfo locateInfo;
	private DeviceInfo deviceInfo;
	private TelephonyInfo telephonyInfo;
	/**
	 * Static, so a value set through setPid applies to every caller. getPid reads the manifest
	 * only while this is null or empty.
	 */
	private static String pid = "";
	private String sdkVersion = "3.0";  
	private String channel = ""; 
	ActivityInfo activityInfo = null;
	
	/**
	 * Reads the "com.view.AdView.pid" meta-data through the activity's component, so the context
	 * must be an Activity. Any failure, including a missing entry, returns null.
	 */
	private String readPid(Context context){
		String arg = null;
		try {
			activityInfo = context.getPackageManager()
					.getActivityInfo(((Activity)context).getComponentName(),PackageManager.GET_META_DATA);
			arg = (String) activityInfo.applicationInfo.metaData.get("com.view.AdView.pid");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return arg;
	}
	
	private String readChannel(Context context) {
		String arg = null;
		try {
			activityInfo = context.getPackageManager().getActivityInfo(((Activity) context).getComponentName(),
							PackageManager.GET_META_DATA);
			arg = (String) activityInfo.applicationInfo.metaData.get("com.view.AdView.channel");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return arg;
	}
	
	/**
	 * The channel is read once here. The pid is read lazily in getPid instead.
	 */
	private InformationHandle(Context context) {
		this.context = new WeakReference<Context>(context);
		locateInfo = new LocateInfo(context);
		deviceInfo  = new DeviceInfo(context);
		telephonyInfo = new TelephonyInfo(context);
		channel = readChannel(context);
	}

	/**
	 * Not synchronized. Later contexts are ignored once the instance exists.
	 */
	public static InformationHandle getInstance(Context context) {
		if (instance == null) {
			instance = new InformationHandle(context);
		}
		return instance;
	}
	
	public static void setPid(String spid) {
		pid = spid;
	}

	/**
	 * 获取渠道号
	 */
	public String getChannel(){
		if (channel == null || channel.equals("")) {
			this.channel = "zhidian";
		}
		return channel;
	}
	/**
	 * 获取地址
	 */
	public LocateInfo getLocateInfo() {
		return locateInfo;
	}

	/**
	 * 判断网络是否可用
	 */
	public boolean getNetWorkFlag() {
		return telephonyInfo.isNetworkAvailable();
	}

	/**
	 * 获取接入设备的信息
	 */
	public DeviceInfo getDeviceInfo() {
		return deviceInfo;
	}

	/**
	 * 获取接入的pid
	 */
	public String getPid() {
		if (pid == null || pid.equals("")) {
			pid = readPid(context.get());
		}
		return pid;
	}

	/**
	 * 获取sdk的版本号
	 */
	public String getSdkVersion() {
		return sdkVersion;
	}

	/**
	 * 获取接入设备的电话信息
	 */
	public TelephonyInfo getTelephonyInfo() {
		return telephonyInfo;
	}
	
	public void setChannel(String channel) {
		this.channel = channel;
	}
}
