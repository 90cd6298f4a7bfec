package com.solretix.android.ads;

class AdStatsSender extends Thread {
	final AdFetchThread holder;

	AdStatsSender(AdFetchThread holder) {
		this.holder = holder;
	}

	@Override
	public void run() {
		StringBuffer ei = new StringBuffer();
		StringBuffer t = new StringBuffer();

		for (int i = 0; i < AdView.pendingStats.size(); i++) {
			ei.append(((String[]) AdView.pendingStats.get(i))[0]).append(",");
			t.append(((String[]) AdView.pendingStats.get(i))[1]).append(",");
		}

		AdView.pendingStats.clear();
		holder.adView.reportStats(holder.adView.getContext(), ei.toString(), t.toString(), 0);
	}
}
