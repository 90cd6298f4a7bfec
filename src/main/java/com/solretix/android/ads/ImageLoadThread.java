/*
 * Downloads an ad's click image from clickUrl rather than imageUrl and stores the bytes on the ad
 * for reuse. It then sends them with the URL in the message sendAction prepared, whose what is
 * already 2; a failed download sends null bytes.
 */
package com.solretix.android.ads;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class ImageLoadThread extends Thread {
	final AdData ad;
	final Handler handler;
	final Bundle bundle;
	final Message message;
	
	ImageLoadThread(AdData adData, Handler handler, Bundle bundle, Message message) {
		super();
		this.ad = adData;
		this.handler = handler;
		this.bundle = bundle;
		this.message = message;
	}

	@Override
	public void run() {
		ad.clickImageBytes = AdData.loadImage(ad.clickUrl, true);
		if (handler != null) {
			bundle.putByteArray("lookImage", ad.clickImageBytes);
			bundle.putString("sendAim", ad.clickUrl);
			message.setData(bundle);
			handler.sendMessage(message);
		}
	}
}
