package com.evteria.entity;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

/**
 * Screen size and build details, captured once when the object is constructed.
 */
public class DeviceInfo {

	private String platform = "Android";
	private String manufacturer;
	private String model;
	private String version;
	private String height;
	private String width;

	/**
	 * 获取设备信息的构造函数
	 */
	public DeviceInfo(Context context) {
		// Height and width are in pixels for the orientation at construction time.
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		height = Integer.toString(dm.heightPixels);
		width = Integer.toString(dm.widthPixels);
		manufacturer = Build.MANUFACTURER;
		model = Build.MODEL;
		// Gives a value such as "Android 4.0.3".
		version = "Android " + Build.VERSION.RELEASE;
	}

	public String getPlatform() {
		return platform;
	}

	public String getManufacturer() {
		return manufacturer;
	}

	public String getModel() {
		return model;
	}

	public String getVersion() {
		return version;
	}

	public String getHeight() {
		return height;
	}

	public String getWidth() {
		return width;
	}
}
