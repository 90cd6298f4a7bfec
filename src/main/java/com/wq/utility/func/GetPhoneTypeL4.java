/*
 * Names a telephony phone type: GSM and CDMA give their names, and any other value, including
 * NONE, gives an empty string.
 */
package com.wq.utility.func;

import android.telephony.TelephonyManager;

public class GetPhoneTypeL4 {
	private static final int M_MYAPILEVEL  = 4;

	public static String GetPhoneType(int phoneType) {
		switch (phoneType) {
		case TelephonyManager.PHONE_TYPE_GSM:
			return "GSM"; //$NON-NLS-1$
		case TelephonyManager.PHONE_TYPE_CDMA:
			return "CDMA"; //$NON-NLS-1$
		default:
			return "";
		}
	}

	public static int GetSuitableApiLevel() {
		return M_MYAPILEVEL;
	}

}
