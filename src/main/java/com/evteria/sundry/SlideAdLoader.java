/*
 * Fetches a list of ads once, on a background thread, using its own AdRequestInfo built from the
 * context. It repeats getAdList until a non-null list comes back, calling onRequestFailed after
 * each null. It then posts the list as message 1 under "beanList" and stops. An exception from any
 * of these calls ends the thread with nothing posted.
 */
package com.evteria.sundry;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

/**
 * SlideADLoader,抓取滑屏插屏广告
 */
public class SlideAdLoader extends Thread {
	private Handler handler;
	private Context context;
	private ArrayList<ResponseBean> beanList = new ArrayList<ResponseBean>();
	private Message message;
	private AdRequestInfo requestInfo;
	private Bundle bundle;

	public SlideAdLoader(Handler handler, Context context) {
		this.handler = handler;
		this.context = context;
		requestInfo = new AdRequestInfo(this.context);
	}
	@Override
	public void run() {
		try {
			// Obtained once before the loop and sent at most once, when the loop breaks.
			message = handler.obtainMessage();
			while (true) {
				beanList = requestInfo.getAdList();
				if (beanList != null) {
					bundle = new Bundle();
					bundle.putParcelableArrayList("beanList", beanList);
					message.setData(bundle);
					message.what = 1;
					handler.sendMessage(message);
					break;
				}
				// No sleep is made here between retries, so the loop repeats as fast as getAdList
				// returns.
				requestInfo.onRequestFailed();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
