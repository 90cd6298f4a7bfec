/*
 * Maps a telephony network type to the adapter's categories using the level-4 table plus HSDPA
 * counted as 3G. For example, HSDPA gives 3G here but OTHER through the level-4 table.
 */
package com.wq.utility.func;

import android.telephony.TelephonyManager;

import com.wq.utility.MyApiAdapter.MY_NETWORK_TYPE;

public class GetNetworkTypeL5 {
	private static final int M_MYAPILEVEL = 5;

	public static MY_NETWORK_TYPE GetNetworkType(int networkType) {
		switch (networkType) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_CDMA:
			return MY_NETWORK_TYPE.enum_NETWORK_TYPE_GPRS;
		case TelephonyManager.NETWORK_TYPE_EDGE:
			return MY_NETWORK_TYPE.enum_NETWORK_TYPE_EDGE;
		case TelephonyManager.NETWORK_TYPE_UMTS:
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
		case TelephonyManager.NETWORK_TYPE_HSDPA:
			return MY_NETWORK_TYPE.enum_NETWORK_TYPE_3G;
		default:
			return MY_NETWORK_TYPE.enum_NETWORK_TYPE_OTHER;
		}
	}

	public static int GetSuitableApiLevel() {
		return M_MYAPILEVEL;
	}

}
