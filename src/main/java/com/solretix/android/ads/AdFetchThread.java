package com.solretix.android.ads;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * Fetches one ad for the AdView off the UI thread: the request, the parse, the container with its
 * downloaded pictures; then posts AdViewPlacer to show it, and schedules the next fetch.
 */
class AdFetchThread extends Thread {
	final AdView adView;

	AdFetchThread(AdView adView) {
		super();
		this.adView = adView;
	}

	@Override
	public void run() {
		Context context = adView.getContext();
		try {
			if (AdView.pendingStats.size() > 0) {
				new AdStatsSender(this).start();
			}
			// The server is told which ad is showing, so that it sends the next one.
			String aid = adView.currentAd == null ? "" : adView.currentAd.getAdId();
			String json = RequestUtil.sendPost(context, AdView.AD_URL + AdRequest.buildQueryString(context),
					AdRequest.buildRequestJson(context, aid, AdView.AD_SIZE, context.getPackageName()));
			AdData ad = AdData.parse(context, json, aid);
			if (ad == null) {
				AdLogger.info("solreTix", "No ad this time");
				// Cleared so that a later fetch may place an ad.
				adView.isPlacing = false;
				return;
			}
			AdContainer container = new AdContainer(ad, context, adView.handler);
			// 50 dp high: at density 1.5 that is 75 px, truncated toward zero.
			container.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
					(int) (50 * context.getResources().getDisplayMetrics().density)));
			// One impression: the ad's id and the time it was fetched; a tap reports the same pair.
			String t = String.valueOf(System.currentTimeMillis());
			ad.statsIds = ad.getAdId() + ",";
			ad.statsValues = t + ",";
			AdView.pendingStats.add(new String[] { ad.getAdId(), t });
			// Checked before currentAd is replaced below.
			boolean firstAd = adView.currentAd == null;
			adView.currentAd = ad;
			// Both are set before the post, so AdViewPlacer finds the new ad.
			adView.nextContainer = container;
			adView.post(new AdViewPlacer(this, 0, firstAd));
		} catch (Exception e) {
			AdLogger.error("solreTix", "Ad fetch failed: " + e);
			adView.isPlacing = false;
		} finally {
			// Scheduled after success, no ad and failure alike, so a failed fetch does not stop
			// the refreshing.
			adView.postDelayed(adView.refresher, AdView.REFRESH_INTERVAL);
		}
	}
}
