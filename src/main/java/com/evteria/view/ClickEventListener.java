package com.evteria.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.evteria.sundry.ResponseBean;
import com.evteria.sundry.ApkDownloader;

/**
 * Click events 1 and 2: the ad's website, 1 in the web dialog and 2 in the browser.
 */
class ClickEventListener implements View.OnClickListener {
	/** The install source reported for apps downloaded from an ad. */
	static final String SOURCE = "1";
	private final AdView adView;

	ClickEventListener(AdView adView) {
		this.adView = adView;
	}

	@Override
	public void onClick(View v) {
		// Every event other than 1 goes to openAd.
		if (AdView.responseBean.getClickEvent() == 1) {
			adView.startWapView();
		} else {
			openAd(adView.context, AdView.responseBean);
		}
	}

	/**
	 * An ad's action outside the banner: events 3 and 5 download its APK, the others open its
	 * website in the browser.
	 */
	static void openAd(Context context, ResponseBean responseBean) {
		int event = responseBean.getClickEvent();
		// Events 3 and 5 start an ApkDownloader with the ad source. Every other event is handed to
		// the browser as a URI.
		if (event == 3 || event == 5) {
			new ApkDownloader(context, responseBean.getWebsite(), SOURCE).start();
		} else {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(responseBean.getWebsite())));
		}
	}
}
