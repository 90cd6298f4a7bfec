package com.mt.airad;

import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;

import java.util.HashMap;

/**
 * Loads the banner page (HN + BU) of the ad in the message into a pooled WebView, which becomes
 * the pending view; PageLoadClient marks it loaded when the page is in.
 */
class ResultHandler extends Handler {

	final AdController manager;

	ResultHandler(AdController manager) {
		this.manager = manager;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message message) {
		HashMap<String, String> ad = (HashMap<String, String>) message.obj;
		WebView webView = AdController.nextWebViewFor(manager);
		webView.setTag(null);
		// The view is made pending before its load starts, so this load's callbacks find it
		// pending.
		AdController.setPendingView(manager, webView);
		// Joined as is; a missing key puts "null" into the URL.
		webView.loadUrl(ad.get("HN") + ad.get("BU"));
	}
}
