/*
 * Periodic task that has the controller's network checker run checkOnline, skipping any tick while
 * no ad is loaded.
 */
package com.mt.airad;

import java.util.TimerTask;

class PollTask extends TimerTask {
	final AdController manager; 
	
	PollTask(AdController manager)
	{
		this.manager=manager;
		
	}
	
	@Override
	public void run() {
		if ( AdConfig.adLoaded)
			AdController.getNetworkChecker(manager).checkOnline();
	}

}
