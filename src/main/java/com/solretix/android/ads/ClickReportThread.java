/*
 * Background thread that first flushes any queued AdView.pendingStats and then reports the current
 * ad's own stats.
 */
package com.solretix.android.ads;

class ClickReportThread extends Thread {
	final AdViewHandler holder;

	ClickReportThread(AdViewHandler holder) {
		this.holder = holder;
	}

	@Override
	public void run() {
		if (AdView.pendingStats.size() > 0) {
			StringBuffer ids = new StringBuffer();
			StringBuffer times = new StringBuffer();

			for (int i = 0; i < AdView.pendingStats.size(); i++) {
				ids.append(((String[]) AdView.pendingStats.get(i))[0]).append(",");
				times.append(((String[]) AdView.pendingStats.get(i))[1]).append(",");
			}

			AdView.pendingStats.clear();
			// The last argument is 0 for the queued batch here and 1 for the current ad's report
			// below.
			holder.adView.reportStats(holder.adView.getContext(), ids.toString(), times.toString(), 0);
		}

		try {
			// A 50 ms pause separates the two report calls.
			Thread.sleep(50);
		} catch (InterruptedException ie) {
			ie.printStackTrace();
		}

		holder.adView.reportStats(AdView.appContext, holder.adView.currentAd.statsIds,
				holder.adView.currentAd.statsValues, 1);
	}
}
