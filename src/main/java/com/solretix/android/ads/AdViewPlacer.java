/*
 * Adds the prepared AdView.nextContainer to the view, and for index 0 brings it on screen with
 * either the first-ad display or a transition. The isPlacing flag is reset however the placement
 * ends.
 */
package com.solretix.android.ads;

import android.util.Log;

import java.util.Random;

class AdViewPlacer implements Runnable {

	final AdFetchThread holder;

	final int index;

	final boolean firstAd;

	AdViewPlacer(AdFetchThread holder, int index, boolean firstAd) {

		this.holder = holder;
		this.index = index;
		this.firstAd = firstAd;
	}

	public void run() {
		try {
			holder.adView.addView(holder.adView.nextContainer);

			// Only index 0 shows the container; any other index just makes it the current
			// container.
			if (index == 0) {
				AdLogger.debug("solreTix", "firstAd== " + firstAd);

				if (firstAd) {
					holder.adView.showFirstAd(holder.adView.nextContainer);
				} else {
					// Picks one of four transition values, 0 to 3.
					int random = (new Random()).nextInt(4);
					holder.adView.showWithTransition(holder.adView.nextContainer, random);
				}
			} else {
				holder.adView.container = holder.adView.nextContainer;
			}

			if (!"2".equalsIgnoreCase(holder.adView.currentAd.getStyleTypeId())) {
				holder.adView.handler.sendEmptyMessage(15);
			}
		} catch (Exception e) {
			Log.e("solreTix", "Unhandled exception placing AdContainer into AdView.", e);
		} finally {
			// Placed in finally so the flag is cleared even when addView or a transition throws.
			holder.adView.isPlacing = false;
		}
	}
}
