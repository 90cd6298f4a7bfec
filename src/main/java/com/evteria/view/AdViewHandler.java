package com.evteria.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.evteria.sundry.PushManager;

/**
 * Takes the polling and push threads' messages to the AdView: 1 a new ad, 2 a failed request,
 * 6 an update of the host app, 11 a push.
 */
class AdViewHandler extends Handler {
	private final AdView adView;
	private final Context context;

	AdViewHandler(AdView adView, Context context) {
		this.adView = adView;
		this.context = context;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// A disabled view drops the new ad and keeps the current one.
			if (!adView.enabled) {
				break;
			}
			// This is static, so every AdView shares the one current ad. It is stored before
			// loadAd and showAd are called.
			AdView.responseBean = msg.getData().getParcelable("responseBean");
			if (adView.adLayoutFactory == null) {
				adView.adLayoutFactory = new AdLayoutFactory();
			}
			adView.loadAd();
			adView.showAd();
			break;
		case 2:
			if (adView.listener != null) {
				adView.listener.onFailedToReceiveAd();
			}
			break;
		case 6:
			// The key is "updateBean", not "responseBean".
			adView.updateResponse = msg.getData().getParcelable("updateBean");
			adView.createUpdateDialog();
			adView.updateDialog.show();
			break;
		case 11:
			// The key "pushBean" matches the one PushLoader sends with message 11.
			PushManager.getInstance(context).handle(msg.getData().getParcelable("pushBean"));
			break;
		default:
			break;
		}
	}
}
