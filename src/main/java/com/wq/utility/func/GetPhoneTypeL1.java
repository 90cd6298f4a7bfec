/*
 * Names a telephony phone type: GSM gives "GSM", NONE gives an empty string, and any other value
 * gives "CDMA".
 */
package com.wq.utility.func;

import android.telephony.TelephonyManager;

public class GetPhoneTypeL1 {
	private static final int M_MYAPILEVEL  = 1;

	public static String GetPhoneType(int phoneType) {
		switch (phoneType) {
		case TelephonyManager.PHONE_TYPE_GSM:
			return "GSM"; //$NON-NLS-1$
		case TelephonyManager.PHONE_TYPE_NONE:
			return "";
		default:
			return "CDMA"; //$NON-NLS-1$
		}
	}

	public static int GetSuitableApiLevel() {
		return M_MYAPILEVEL;
	}

}
