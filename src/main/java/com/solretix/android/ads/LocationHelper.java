/*
 * Provides the location string that AdRequest splits on '#'. getLocation asks LocationStation for
 * it, by Wi-Fi lookup when the network type is "wifi" and by locate otherwise, and stores the
 * result in the static locationInfo. getLocationString runs that step and returns the stored
 * value.
 */
package com.solretix.android.ads;

import android.content.Context;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.Log;

public class LocationHelper {
	static TelephonyManager telephonyManager;
	static ConnectivityManager connectivityManager;
	static WifiManager wifiManager;
	static String locationInfo ;
	private static Location lastLocation;
	

	protected static Location getLocation(Context context) {
		AdLogger.debug("lcj", "Trying to get lgetCoordinates");
		// The query runs only with a context and while lastLocation is null; any failure is logged
		// and leaves locationInfo as it was.
		if ( context != null && lastLocation == null ) {
			connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
			 try {
				LocationStation locationStation = new LocationStation();
				String data = DeviceUtils.getNetworkType(context);
				if (data.equals("wifi")) {
					wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
					locationInfo = locationStation.queryWifiLocation();  
					AdLogger.debug("lcj", "\twifi.LocationStation() success");
				 } else {
					AdLogger.debug("lcj", "\tsim.LocationStation() beigin");
					telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
					locationInfo = locationStation.locate();  
					AdLogger.debug("lcj", "\tsim.LocationStation() success");
				 }			   
				 AdLogger.debug("lcj", "\tLocation.LocationStation() success");
			 } catch (Exception ex) {
				 AdLogger.debug("lcj", "\tLocation.LocationStation() fail");
			 }
		}	
		return lastLocation;
	}
	
	static String getLocationString(Context context) {
		getLocation(context);
		if ( AdLogger.isLoggable("lcj", Log.DEBUG) ) {
			AdLogger.debug("lcj", "返回的地址是： " + locationInfo);
		}
		// Turning null into "" lets callers test for no location by comparing with "", as
		// AdRequest does.
		if ( locationInfo == null ) {
			locationInfo = "";
		}
		return locationInfo;
	}
}
