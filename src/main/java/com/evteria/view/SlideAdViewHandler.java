package com.evteria.view;

import android.os.Handler;
import android.os.Message;

/**
 * Opens the slide list as soon as the loader has brought its ads (message 1).
 */
class SlideAdViewHandler extends Handler {
	private final SlideAdView slideAdView;

	SlideAdViewHandler(SlideAdView slideAdView) {
		this.slideAdView = slideAdView;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			// The key "beanList" must match what the loader puts in the bundle.
			slideAdView.adList = msg.getData().getParcelableArrayList("beanList");
			// No reference is kept, because SlideDialog shows itself in its constructor.
			new SlideDialog(slideAdView.context, slideAdView.adList, this);
		}
	}
}
