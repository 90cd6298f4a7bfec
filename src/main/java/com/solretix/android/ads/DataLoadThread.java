package com.solretix.android.ads;

/** Posted by AdContainer.handleClick: performs the click once the press animation has played. */
class DataLoadThread extends Thread {
	final AdContainer container;

	DataLoadThread(AdContainer container) {
		super();
		this.container = container;
	}

	@Override
	public void run() {
		container.ad.sendAction(container.clickHandler);
	}
}
