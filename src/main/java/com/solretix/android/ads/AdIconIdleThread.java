/*
 * Posted to an AdContainer's queue when network activity starts; it holds the container whose
 * image view run() checks.
 */
package com.solretix.android.ads;

class AdIconIdleThread extends Thread {
	final AdContainer container;

	AdIconIdleThread(AdContainer container) {
		super();
		this.container=container;
	}

	/**
	 * @see Thread#run()
	 */
	@Override
	public void run() {
		if(container.imageView!=null){
		}
		
	}

}
