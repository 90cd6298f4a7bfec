package com.solretix.android.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.Locale;

/** The device values that go with each request. None returns null. */
class DeviceUtils {

	/** The IMEI, or fifteen zeros (an emulator's value) when the phone does not give it. */
	static String getDeviceId(Context context) {
		String id = null;
		try {
			id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		} catch (Exception e) {
			AdLogger.warn("solreTix", "No device id: " + e);
		}
		return id == null ? "000000000000000" : id;
	}

	/** The IMSI, or "" when there is no SIM or no permission. */
	static String getSubscriberId(Context context) {
		String id = null;
		try {
			id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
		} catch (Exception e) {
			AdLogger.warn("solreTix", "No subscriber id: " + e);
		}
		return id == null ? "" : id;
	}

	/** Width*height in pixels, e.g. "480*800". */
	static String getScreenSizeCode(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels + "*" + dm.heightPixels;
	}

	/** "wifi" on Wi-Fi; else the APN (cmwap, cmnet, #777, ...) or the network's type; "" offline. */
	static String getNetworkType(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		if (info == null) {
			return "";
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "wifi";
		}
		String type = info.getExtraInfo() != null ? info.getExtraInfo() : info.getTypeName();
		return type == null ? "" : type.toLowerCase();
	}

	static String getOsVersionCode(Context context) {
		return Build.VERSION.RELEASE;
	}

	/** e.g. "zh_CN". */
	static String getLocaleCode() {
		return Locale.getDefault().toString();
	}
}
