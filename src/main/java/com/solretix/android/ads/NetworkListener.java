package com.solretix.android.ads;

/** Told when a click starts and ends its network work (AdContainer shows its picture again). */
interface NetworkListener {
	void onNetworkActivityStart();

	void onNetworkActivityEnd();
}
