/*
 * On any message, hides the session's AirAD if there is one, then restarts the controller's timers
 * through AdController.restartTimersFor.
 */
package com.mt.airad;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class DismissHandler extends Handler {

	final AdController manager;

	DismissHandler(AdController manager) {
		this.manager = manager;
	}

	@Override
	public void handleMessage(Message message) {
		AirAD ad = manager.adSession.getAirAd();
		if (ad != null) {
			ad.setVisibility(View.GONE);
		}
		AdController.restartTimersFor(manager);
	}
}
