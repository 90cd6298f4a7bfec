package com.evteria.entity;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

/**
 * The last known network location, captured once in the constructor. It stays null without a
 * location permission or fix.
 */
public class LocateInfo {
	private Location location;

	public LocateInfo(Context context) {
		try {
			LocationManager manager = (LocationManager) context
					.getSystemService(Context.LOCATION_SERVICE);
			location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		} catch (Exception e) {
			Log.d("EvteRia", "no location " + e);
		}
	}
}
