package com.wq.utility.func;

import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;

public class GetCdmaCellLocationL5 {
	private static final int M_MYAPILEVEL = 5;

	public static void GetCdmaCellLocation(
			String netId, String sid, String nid,
			String lat, String lon,
			TelephonyManager tm) {
		// The cast throws ClassCastException if the phone reports a non-CDMA location. Null skips
		// the reads.
		CdmaCellLocation location = (CdmaCellLocation) tm.getCellLocation();
		if (location != null) {
			location.getSystemId();
			location.getNetworkId();
			location.getBaseStationId();
			location.getBaseStationLatitude();
			location.getBaseStationLongitude();
		}
	}

	public static int GetSuitableApiLevel() {
		return M_MYAPILEVEL;
	}
}
