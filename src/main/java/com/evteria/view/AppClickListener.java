package com.evteria.view;

import android.view.View;

import com.evteria.sundry.ApkDownloader;

/**
 * Click event 3: downloads and installs the advertised app. setEvent has set the ad's ids, which
 * go with the install report.
 */
class AppClickListener implements View.OnClickListener {
	private final AdView adView;

	AppClickListener(AdView adView) {
		this.adView = adView;
	}

	@Override
	public void onClick(View v) {
		// The static AdView.responseBean is read when the click happens, so the download is for
		// the ad shown at that moment.
		new ApkDownloader(adView.context, AdView.responseBean.getWebsite(),
				ClickEventListener.SOURCE).start();
	}
}
