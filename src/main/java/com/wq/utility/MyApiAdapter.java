/*
 * Provides static helpers for device information, SMS sending and widget settings whose platform
 * calls differ by API level. Each helper checks the running SDK level with IsCompatibleFunc and
 * hands the work to a separate per-level class, trying the highest level first. When no level
 * qualifies, a helper falls back to a lower table, returns an empty or false value, or does
 * nothing.
 */
package com.wq.utility;

import android.annotation.TargetApi;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.webkit.WebSettings;
import android.widget.ViewFlipper;

import com.wq.utility.func.GetCdmaCellLocationL5;
import com.wq.utility.func.GetManufacturerL4;
import com.wq.utility.func.GetNetworkTypeL1;
import com.wq.utility.func.GetNetworkTypeL4;
import com.wq.utility.func.GetNetworkTypeL5;
import com.wq.utility.func.GetPhoneTypeL1;
import com.wq.utility.func.GetPhoneTypeL4;
import com.wq.utility.func.SendSMSL1;
import com.wq.utility.func.SendSMSL4;
import com.wq.utility.func.SetFlipperAutoStartL7;
import com.wq.utility.func.SetLoadWithOverviewModeL7;

@SuppressWarnings("deprecation")
/*
 * Routes each call to the implementation for the highest API level
 * that the running device supports.
 */
public class MyApiAdapter {

	/**
	 * Coarse categories that getNetworkType reduces the platform's numeric network types to.
	 */
	public enum MY_NETWORK_TYPE {
		enum_NETWORK_TYPE_3G,
		enum_NETWORK_TYPE_EDGE,
		enum_NETWORK_TYPE_GPRS,
		enum_NETWORK_TYPE_OTHER
	}

	/**
	 * Results are appended to the caller's builders, and below level 5 the builders are left
	 * untouched.
	 */
	public static void GetCdmaCellLocation(StringBuilder baseStationId, StringBuilder sid, StringBuilder nid, StringBuilder lat, StringBuilder lon, TelephonyManager tm) {
		if (IsCompatibleFunc(5))
			GetCdmaCellLocationL5.GetCdmaCellLocation(baseStationId, sid, nid, lat, lon, tm);
	}

	public static String GetManufacturer() {
		if (IsCompatibleFunc(4))
			return GetManufacturerL4.GetManufacturer();
		else
			return "";
	}

	/**
	 * Parses the SDK string on each call, so a device at level 4 gives true for 4 and false for 5.
	 * A non-numeric string would throw NumberFormatException.
	 */
	public static boolean IsCompatibleFunc(int nMinimumVersion) {
		int currentapiVersion = Integer.parseInt(android.os.Build.VERSION.SDK);
		return currentapiVersion >= nMinimumVersion;
	}

	/**
	 * Returns false only when neither branch runs; otherwise it returns the helper's result.
	 */
	public static boolean SendSMS(Context context, String phone, String content) {
		boolean b = false;
		if (IsCompatibleFunc(4)) {
			b = SendSMSL4.SendSMS(context, phone, content);
		} else if (IsCompatibleFunc(1)) {
			b = SendSMSL1.SendSMS(context, phone, content);
		}
		return b;
	}

	@TargetApi(7)
	public static void SetFlipperAutoStart(ViewFlipper vf, boolean auto) {
		if (IsCompatibleFunc(7))
			SetFlipperAutoStartL7.SetFlipperAutoStart(vf, auto);
	}

	@TargetApi(7)
	public static void setLoadWithOverviewMode(WebSettings ws, boolean overview) {
		if (IsCompatibleFunc(7))
			SetLoadWithOverviewModeL7.setLoadWithOverviewMode(ws, overview);
	}

	/**
	 * For example, EVDO_A maps to 3G on level 4 but falls to OTHER on level 3 through the level-1
	 * table.
	 */
	public static MY_NETWORK_TYPE getNetworkType(int networkType) {
		if (IsCompatibleFunc(5))
			return GetNetworkTypeL5.GetNetworkType(networkType);
		else if (IsCompatibleFunc(4))
			return GetNetworkTypeL4.GetNetworkType(networkType);
		return GetNetworkTypeL1.GetNetworkType(networkType);
	}

	public static String getPhoneType(int phoneType) {
		if (IsCompatibleFunc(4))
			return GetPhoneTypeL4.GetPhoneType(phoneType);
		else
			return GetPhoneTypeL1.GetPhoneType(phoneType);
	}

}
