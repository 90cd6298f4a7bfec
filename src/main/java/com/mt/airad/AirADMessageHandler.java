/*
 * Turns numeric event codes posted to this handler into calls on the AirAD's listener, so those
 * callbacks run on the handler's thread. Codes 1 to 13 each map to one callback; any other code
 * does nothing.
 */
package com.mt.airad;

import android.os.Handler;
import android.os.Message;

class AirADMessageHandler extends Handler {

	final AirAD ad;

	AirADMessageHandler(AirAD adArg) {
		ad = adArg;
	}

	@Override
	public void handleMessage(Message message) {
		// The listener is read for each message, so if none is set the message is dropped, and a
		// listener set later only gets later messages.
		if (null != ad.airADListener) {
			switch (message.what) {
			case 1:
				ad.airADListener.onAirADFailed();
				break;
			case 2:
				ad.airADListener.onAdReceived();
				break;
			case 3:
				ad.airADListener.onAdReceivedFailed();
				break;
			case 4:
				ad.airADListener.onAdBannerWillShow();
				break;
			case 5:
				ad.airADListener.onAdBannerDidShow();
				break;
			case 6:
				ad.airADListener.onAdBannerClicked();
				break;
			case 7:
				ad.airADListener.onAdBannerWillDismiss();
				break;
			case 8:
				ad.airADListener.onAdBannerDidDismiss();
				break;
			case 9:
				ad.airADListener.onAdContentWillShow();
				break;
			case 10:
				ad.airADListener.onAdContentDidShow();
				break;
			case 11:
				ad.airADListener.onAdContentLoadFinished();
				break;
			case 12:
				ad.airADListener.onAdContentWillDismiss();
				break;
			case 13:
				ad.airADListener.onAdContentDidDismiss();
				break;
			default:
				break;
			}
		}
	}
}
