/*
 * Maps a telephony network type to the adapter's categories using only GPRS, EDGE and UMTS, each
 * mapped to its own category.
 */
package com.wq.utility.func;

import android.telephony.TelephonyManager;

import com.wq.utility.MyApiAdapter.MY_NETWORK_TYPE;

public class GetNetworkTypeL1 {
	private static final int M_MYAPILEVEL = 1;

	public static MY_NETWORK_TYPE GetNetworkType(int networkType) {
		switch (networkType) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
			return MY_NETWORK_TYPE.enum_NETWORK_TYPE_GPRS;
		case TelephonyManager.NETWORK_TYPE_EDGE:
			return MY_NETWORK_TYPE.enum_NETWORK_TYPE_EDGE;
		case TelephonyManager.NETWORK_TYPE_UMTS:
			return MY_NETWORK_TYPE.enum_NETWORK_TYPE_3G;
		// Every other value, including CDMA or EVDO, gives OTHER.
		default:
			return MY_NETWORK_TYPE.enum_NETWORK_TYPE_OTHER;
		}
	}

	public static int GetSuitableApiLevel() {
		return M_MYAPILEVEL;
	}
}
