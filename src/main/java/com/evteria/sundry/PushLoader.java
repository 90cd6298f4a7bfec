/*
 * Fetches push ads on a single background thread shared by the process. create returns the
 * singleton and, only if the thread has not been started, gives it the InitBean from the request
 * info and starts it. Each loop round sleeps and then fetches. Before the first push it waits
 * firstPushTime, and after that intervalPushTime, unless firstPushTime equals the 10 s default, in
 * which case every round waits 10 s. A fetched PushBean with a non-empty web string is posted as
 * message 11 under "pushBean". A "sleep" reply makes the thread wait the bean's time instead.
 */
package com.evteria.sundry;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.evteria.entity.InitBean;
import com.evteria.entity.PushBean;

/**
 * @ClassName: PushLoader
 * @Description: 抓取推送广告
 * 
 */
public class PushLoader extends Thread {

	private static PushLoader instance = null;
	private PushBean pushBean = null;
	private AdRequestInfo requestInfo;
	private boolean needFetch = true;
	private long defaultSleep = 10000;

	private Bundle bundle;
	private Message message;
	private Handler handler;
	private InitBean initBean = null;
	private boolean firstPush = true;
	private long defaultInterval = 60 * 60 * 1000;

	private PushLoader(AdRequestInfo requestInfo, Handler handler) {
		this.handler = handler;
		this.requestInfo = requestInfo;
		needFetch = true;
	}
	/**
	 * PushLoader为单例模式
	 */
	public static synchronized PushLoader getInstance(
			AdRequestInfo requestInfo, Handler handler) {
		if (instance == null) {
			// Later calls ignore their arguments and get the first instance.
			instance = new PushLoader(requestInfo, handler);
		}
		return instance;
	}

	/**
	 * The single loader, handed the init timing and started once.
	 */
	public static synchronized PushLoader create(AdRequestInfo requestInfo,
			Handler handler) {
		PushLoader loader = getInstance(requestInfo, handler);
		// Checking for NEW avoids a second start, which would throw IllegalThreadStateException.
		// The InitBean is set before start because run dereferences it right away.
		if (loader.getState() == Thread.State.NEW) {
			loader.setInitBean(requestInfo.getInitBean());
			loader.start();
		}
		return loader;
	}

	/**
	 * 获取推送数据,Sleep时等待
	 */
	private void fetchPushData() {
		try {
			pushBean = requestInfo.getPushBean();
			// A null bean or null sleep string throws inside the try; it is only logged, and
			// pushBean is left null.
			if (!pushBean.getSleepStr().equals("sleep")) {
				sendPush();
			} else {
				// This wait comes on top of the loop's own wait before the next fetch.
				pause(pushBean.getTime());
			}
		} catch (Exception ex) {
			Log.i("Http", "Requesting pushAD error");
			pushBean = null;
		}
	}

	/**
	 * 暂停函数
	 * 
	 * @param sleepTime
	 *            暂停时间
	 */
	private void pause(long sleepTime) {
		try {
			Thread.sleep(sleepTime);
		} catch (InterruptedException e) {
			Log.e("Http", "Sleep Exception");
			e.printStackTrace();
		}
	}

	/**
	 * 发送推送广告
	 */
	private void sendPush() {
		if (pushBean != null) {
			if (!pushBean.getWebStr().equals("")) {
				message = handler.obtainMessage(11);
				message.what = 11;
				bundle = new Bundle();
				bundle.putParcelable("pushBean", pushBean);
				message.setData(bundle);
				handler.sendMessage(message);
				Log.i("Http", "Handler send 11");
			}
			pushBean = null;
			// Nothing in this class sets needFetch to false, so a fetch runs every round.
			needFetch = true;
			// Cleared only when a bean is handled; sleep replies and failures keep the loop on
			// firstPushTime.
			firstPush = false;
		}
	}

	public void setInitBean(InitBean initBean) {
		this.initBean = initBean;
	}

	@Override
	public void run() {
		while (true) {
			// For example, with firstPushTime 30000 and the 10000 default, the first round waits
			// 30 s and later rounds wait intervalPushTime.
			if (initBean.getFirstPushTime() != defaultSleep) {
				if (firstPush) {
					pause(initBean.getFirstPushTime());
				} else {
					pause(initBean.getIntervalPushTime());
				}
			} else {
				pause(defaultSleep);
			}

			if (needFetch) {
				Log.d("Http", "getPushData=" + needFetch);
				fetchPushData();
			}
		}
	}
}
