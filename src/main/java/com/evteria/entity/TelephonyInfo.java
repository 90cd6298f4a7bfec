package com.evteria.entity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;

/**
 * Telephony and network state, captured once in the constructor.
 */
public class TelephonyInfo {
	private String deviceId;
	private TelephonyManager telephonyManager;
	private String phoneNumber;
	private String networkCountryIso;
	private String networkType = "0";
	private String phoneType;
	private String networkOperatorName;
	private NetworkInfo networkInfo;
	private CellLocation cellLocation;

	/**
	 * The active network is read before the null check on the telephony manager. Without a
	 * telephony service every telephony field stays null and networkType stays "0".
	 */
	public TelephonyInfo(Context context) {
		telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		networkInfo = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		if (telephonyManager == null) {
			return;
		} else {
			CellLocation.requestLocationUpdate();
			deviceId = telephonyManager.getDeviceId();
			phoneNumber = telephonyManager.getLine1Number();
			networkCountryIso = telephonyManager.getNetworkCountryIso();
			// The numeric phone type is turned into a label by phoneTypeName.
			phoneType = phoneTypeName(telephonyManager.getPhoneType());
			if (networkInfo != null) {
				// This is the ConnectivityManager type number as a string. It stays "0" when there
				// is no active network.
				networkType = String.valueOf(networkInfo.getType());
			}
			networkOperatorName = telephonyManager.getNetworkOperatorName();
			cellLocation = telephonyManager.getCellLocation();
			CellLocation.requestLocationUpdate();
		}
	}

	/**
	 * 0 to 3 map to NONE, GSM, CDMA and SIP. Any other value also gives "NONE".
	 */
	public String phoneTypeName(int type) {
		String ptype = "";
		switch (type) {
		case TelephonyManager.PHONE_TYPE_NONE:
			ptype = "NONE";
			break;

		case TelephonyManager.PHONE_TYPE_GSM:
			ptype = "GSM";
			break;

		case TelephonyManager.PHONE_TYPE_CDMA:
			ptype = "CDMA";
			break;

		case TelephonyManager.PHONE_TYPE_SIP:
			ptype = "SIP";
			break;
		default:
			ptype = "NONE";
			break;
		}
		return ptype;
	}

	/**
	 * This reflects the network seen at construction. It is false when there was no active network
	 * then.
	 */
	public boolean isNetworkAvailable() {
		if (networkInfo != null) {
			return networkInfo.isAvailable();
		} else {
			return false;
		}
	}

	/**
	 * @return the deviceId
	 */
	public String getDeviceId() {
		return deviceId;
	}

	/**
	 * @return the networkCountryIso
	 */
	public String getNetworkCountryIso() {
		return networkCountryIso;
	}

	/**
	 * @return the networkType
	 */
	public String getNetworkType() {
		return networkType;
	}

	/**
	 * @return the phoneType
	 */
	public String getPhoneType() {
		return phoneType;
	}

	/**
	 * @return the networkOperatorName
	 */
	public String getNetworkOperatorName() {
		return networkOperatorName;
	}
}
