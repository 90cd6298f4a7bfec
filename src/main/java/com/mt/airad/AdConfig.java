package com.mt.airad;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Settings and shared state of the SDK: the app id, the skin images, the AirAD views in use (the
 * last attached is the current one) and the queue of ads still to show.
 */
class AdConfig {
	private static AdConfig instance = null;

	static String globalParameter = null;
	static String appId = null;
	static boolean ready = false;
	static boolean multiAdActivityPresent = false;
	static volatile boolean adLoaded = false;
	static boolean simAvailable = false;
	static int pollInterval = 60000;
	static int requestTimeout = 20000;
	static String imageFolder = "airAD/image/";
	static Bitmap closeBitmap;
	static Bitmap bannerBgBitmap;
	static Bitmap bannerFgBitmap;
	static Bitmap adCornerBitmap;

	long retryDelay = 30000;
	int refreshInterval = 30000;
	String[] imageNames = new String[] { "close", "banner_bg", "banner_fg", "ad_conner" };
	HashMap<String, String> locationData = new HashMap<String, String>();

	private final LinkedList<AirAD> airADs = new LinkedList<AirAD>();
	private final LinkedList<HashMap<String, String>> idList = new LinkedList<HashMap<String, String>>();

	static synchronized AdConfig getInstance() {
		if (instance == null) {
			instance = new AdConfig();
		}
		return instance;
	}

	/** Takes the id given to setGlobalParameter and checks for the MultiAD activity before the controller starts. */
	synchronized void attach(AirAD ad) {
		// Copied at each attach, so setGlobalParameter must come before the AirAD is attached.
		appId = globalParameter;
		// True only when the app declares the MultiAD activity.
		ready = DeviceInfo.hasActivity(ad.getContext(), "com.mt.airad.MultiAD");
		airADs.add(ad);
	}

	synchronized AirAD getAirAd() {
		return airADs.isEmpty() ? null : airADs.getLast();
	}

	synchronized void removeFinishedActivity() {
		if (!airADs.isEmpty()) {
			// Removes the last attached view, so views are expected to finish in reverse order of
			// attaching.
			airADs.removeLast();
		}
	}

	/** The next ad of the list, taken off it; null when none is left. */
	synchronized HashMap<String, String> getCachedResponse() {
		return idList.poll();
	}

	/** The list's items are the ad maps that AdRequestBuilder.getAdList builds. */
	@SuppressWarnings("unchecked")
	synchronized void setIdList(List<?> list) {
		// The old queue is dropped first; an item that is not a HashMap throws ClassCastException,
		// leaving only the earlier items queued.
		idList.clear();
		for (Object item : list) {
			idList.add((HashMap<String, String>) item);
		}
	}
}
