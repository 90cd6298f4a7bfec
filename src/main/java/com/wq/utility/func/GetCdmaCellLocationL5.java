/*
 * Reads the CDMA cell location from the telephony manager. It appends the system, network and
 * base-station IDs, plus the base-station coordinates, to the caller's builders.
 */
package com.wq.utility.func;

import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;

public class GetCdmaCellLocationL5 {
	private static final int M_MYAPILEVEL = 5;

	public static void GetCdmaCellLocation(
			StringBuilder baseStationId, StringBuilder sid, StringBuilder nid,
			StringBuilder lat, StringBuilder lon,
			TelephonyManager tm) {
		// A non-CDMA location makes this cast throw ClassCastException, and a null location leaves
		// every builder unchanged.
		CdmaCellLocation location = (CdmaCellLocation) tm.getCellLocation();
		if (location != null) {
			sid.append(location.getSystemId());
			nid.append(location.getNetworkId());
			baseStationId.append(location.getBaseStationId());
			lat.append(location.getBaseStationLatitude());
			lon.append(location.getBaseStationLongitude());
		}
	}

	public static int GetSuitableApiLevel() {
		return M_MYAPILEVEL;
	}
}
