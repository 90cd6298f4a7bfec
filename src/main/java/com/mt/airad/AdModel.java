package com.mt.airad;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network check that PollTask runs while ads are loaded.
 */
class AdModel {
	private Context context;

	AdModel(Context context) {
		this.context = context;
	}

	/** Whether the device has a connected network. */
	boolean checkOnline() {
		try {
			// Any failure, such as a missing network-state permission, counts as offline.
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			// No active network gives null, which counts as offline.
			return info != null && info.isConnected();
		} catch (Exception e) {
			return false;
		}
	}
}
