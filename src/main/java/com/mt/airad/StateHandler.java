package com.mt.airad;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.Timer;

/**
 * Shuts the SDK down: stops the timers, hides the banner and drops the controller, so that a
 * later AirAD starts afresh.
 */
class StateHandler extends Handler {

	final AdController manager;

	StateHandler(AdController manager) {
		this.manager = manager;
	}

	@Override
	public void handleMessage(Message message) {
		AdConfig.adLoaded = false;
		// A cancelled Timer drops its tasks and cannot be reused, which is why scheduler and
		// retryTimer are then cleared.
		for (Timer timer : new Timer[] { manager.scheduler, manager.retryTimer, AdController.getPollTimer(manager) }) {
			if (timer != null) {
				timer.cancel();
			}
		}
		manager.scheduler = null;
		manager.retryTimer = null;
		AirAD ad = manager.adSession.getAirAd();
		if (ad != null) {
			ad.setVisibility(View.GONE);
		}
		AdController.setInstance(null);
		AdLog.logClosed();
	}
}
