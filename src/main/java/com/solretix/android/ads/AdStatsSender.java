/*
 * Drains the shared AdView.pendingStats queue on a background thread and sends all of it in a
 * single reportStats call.
 */
package com.solretix.android.ads;

class AdStatsSender extends Thread {
	final AdFetchThread holder;

	AdStatsSender(AdFetchThread holder) {
		this.holder = holder;
	}

	@Override
	public void run() {
		StringBuffer ids = new StringBuffer();
		StringBuffer times = new StringBuffer();

		// Each entry is an id/time pair, and every value gets a trailing comma, so two entries
		// produce ids like "a,b,".
		for (int i = 0; i < AdView.pendingStats.size(); i++) {
			ids.append(((String[]) AdView.pendingStats.get(i))[0]).append(",");
			times.append(((String[]) AdView.pendingStats.get(i))[1]).append(",");
		}

		AdView.pendingStats.clear();
		holder.adView.reportStats(holder.adView.getContext(), ids.toString(), times.toString(), 0);
	}
}
