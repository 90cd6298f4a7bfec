package com.evteria.view;

import android.content.DialogInterface;

import com.evteria.sundry.ApkDownloader;

/**
 * "马上升级": downloads the host app's new version.
 */
class UpdateConfirmListener implements DialogInterface.OnClickListener {
	/** The install source reported for the host app's own update. */
	private static final String SOURCE = "0";
	private final AdView adView;

	UpdateConfirmListener(AdView adView) {
		this.adView = adView;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Each tap replaces the AdView's downloader, using the URL of the update response held on
		// the AdView.
		adView.updateDownloader = new ApkDownloader(adView.context, adView.updateResponse.getUrl(), SOURCE);
		adView.updateDownloader.start();
	}
}
