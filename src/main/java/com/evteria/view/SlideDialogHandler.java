package com.evteria.view;

import android.os.Handler;
import android.os.Message;

/**
 * Closes the slide dialog once its sheet has slid out (message 1).
 */
class SlideDialogHandler extends Handler {
	private final SlideDialogBuilder builder;

	SlideDialogHandler(SlideDialogBuilder builder) {
		this.builder = builder;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			builder.dismiss();
		}
	}
}
