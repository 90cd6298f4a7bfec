package com.mt.airad;

import java.util.TimerTask;

/**
 * Rotation step: shows the pending banner page, or asks for one.
 */
class RefreshTask extends TimerTask {

	final AdController manager;

	RefreshTask(AdController manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		// Runs on the Timer's thread, not the UI thread.
		AdController.showPendingViewFor(manager);
	}
}
