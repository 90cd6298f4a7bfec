package com.mt.airad;

import java.util.TimerTask;

/**
 * Timer callback that hands the owner to AdController.pushResponseFor.
 */
class ReloadTimerTask extends TimerTask {
	
	final AdController owner;
	
	ReloadTimerTask(AdController owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		AdController.pushResponseFor(owner);
	}
	
}
