package com.mt.airad;

import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;

/**
 * Puts the WebView in the message on the banner; null hides the banner's page.
 */
class WebHandler extends Handler {

	final AdController manager;

	WebHandler(AdController manager) {
		this.manager = manager;
	}

	@Override
	public void handleMessage(Message message) {
		// Runs on this handler's looper; an object that is not a WebView throws
		// ClassCastException.
		AdController.showBannerFor(manager, (WebView) message.obj);
	}
}
