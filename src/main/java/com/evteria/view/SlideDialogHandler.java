package com.evteria.view;

import android.os.Handler;
import android.os.Message;

/**
 * Closes the slide dialog once its sheet has slid out (message 1).
 */
class SlideDialogHandler extends Handler {
	private final SlideDialog dialog;

	SlideDialogHandler(SlideDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			// Created in the SlideDialog constructor, so this runs on that thread's Looper. Any
			// message other than 1 is ignored.
			dialog.dismiss();
		}
	}
}
