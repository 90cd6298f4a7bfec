/*
 * Maps a telephony network type to the adapter's categories. CDMA joins GPRS in the GPRS category,
 * and both EVDO revisions join UMTS as 3G.
 */
package com.wq.utility.func;

import android.telephony.TelephonyManager;

import com.wq.utility.MyApiAdapter.MY_NETWORK_TYPE;

public class GetNetworkTypeL4 {
	private static final int M_MYAPILEVEL = 4;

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
			return MY_NETWORK_TYPE.enum_NETWORK_TYPE_3G;
		// Any type not listed, such as HSDPA, gives OTHER.
		default:
			return MY_NETWORK_TYPE.enum_NETWORK_TYPE_OTHER;
		}
	}

	public static int GetSuitableApiLevel() {
		return M_MYAPILEVEL;
	}
}
