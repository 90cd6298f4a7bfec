/*
 * Posted by AdContainer when network activity ends. On the UI thread, run() resets the image's
 * matrix, makes it visible, and clears clicked so the banner accepts clicks again.
 */
package com.solretix.android.ads;

import android.graphics.Matrix;
import android.view.View;

class AdIconShowThread extends Thread {
	final AdContainer container;

	AdIconShowThread(AdContainer container) {
		super();
		this.container=container;
	}

	/**
	 * @see Thread#run()
	 */
	@Override
	public void run() {
		if(container.imageView!=null){
			container.imageView.setImageMatrix(new Matrix());
			container.imageView.setVisibility(View.VISIBLE);
		}
		container.clicked=false;
	}

}
