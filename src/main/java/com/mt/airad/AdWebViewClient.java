package com.mt.airad;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Page events of the full-screen ad: progress shown while loading, the close button once the page
 * is in; a page that fails counts as not shown.
 */
class AdWebViewClient extends WebViewClient {

	final MultiAD ad;

	AdWebViewClient(MultiAD ad) {
		this.ad = ad;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		// Runs for every page the ad loads, including links followed inside it.
		MultiAD.showProgressOf(ad);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		MultiAD.showCloseButtonOf(ad);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		// A load error marks the ad closed rather than loaded.
		MultiAD.setClosed(ad, true);
	}
}
