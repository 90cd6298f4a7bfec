package com.evteria.view;

import android.view.View;

import com.evteria.sundry.ApkDownloader;

/**
 * Click event 5: downloads the APK at the ad's website.
 */
class DownloadClickListener implements View.OnClickListener {
	private final AdView adView;

	DownloadClickListener(AdView adView) {
		this.adView = adView;
	}

	@Override
	public void onClick(View v) {
		// The same download as AppClickListener, with the same source.
		new ApkDownloader(adView.context, AdView.responseBean.getWebsite(),
				ClickEventListener.SOURCE).start();
	}
}
