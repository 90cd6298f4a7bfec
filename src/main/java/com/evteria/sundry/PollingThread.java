/*
 * Polls the ad server in an endless loop. While getAd or forceRequest is true, it requests an ad.
 * A result is posted as message 1 under "responseBean", and the loop then waits the bean's own
 * time before the next request. A miss posts message 2, calls onRequestFailed and waits 8 s. On
 * the first successful ad only, it also requests an update and posts message 6 under "updateBean"
 * when the response type is 1. setGetAd pauses or resumes polling from another thread, and
 * setOneShot makes the next request that does not throw clear getAd.
 */
package com.evteria.sundry;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class PollingThread extends Thread {
	private ResponseBean responseBean;
	private UpdateResponse updateResponse;
	private static Handler handler;
	private long sleepTime;
	private Message message;
	private Bundle bundle;
	private boolean checkUpdate = true;
	/**
	 * Volatile so that a change made by setGetAd on another thread is seen by the loop.
	 */
	private volatile Boolean getAd;
	private static AdRequestInfo requestInfo;
	private static PollingThread instance = null;
	private boolean forceRequest;
	private boolean oneShot = false;
	
	
	public PollingThread(AdRequestInfo requestInfo, Handler handler) {
		// requestInfo and handler are static, so constructing another PollingThread replaces them
		// for every instance.
		this.requestInfo = requestInfo;
		this.handler = handler;
		getAd = true;
	}
	
	/**
	 * 获取服务器更新响应
	 */
	private void requestUpdate(){
		try {
			Log.i("TAG", "====6===Requesting update====6");
			updateResponse = requestInfo.getUpdateResponse();
		} catch (Exception e) {
			Log.e("Http", "Http update get response excepiton"
					+ e.toString());
			updateResponse = null;
		}
	}
	/**
	 * 暂停函数
	 * @param sleepTime 暂停时间
	 */
	private void pause(long sleepTime){
		// An interrupt only cuts the current wait short; the caller's loop continues.
		try {
			Thread.sleep(sleepTime);
		} catch (InterruptedException e) {
			Log.e("Http", "Sleep Exception");
			e.printStackTrace();
		}
	}
	/**
	 * 向服务器请求广告包为responseBean
	 */
	private void requestAd(){
		try {
			Log.i("Http", "Requesting");
			responseBean = requestInfo.getAdResponse();
			// Clears getAd after any request that did not throw, even one that returned null.
			if (oneShot) {
				getAd = false;
			}

		} catch (Exception e) {
			Log.e("Http", "Http get response excepiton" + e.toString());
			responseBean = null;
		}
	}
	/**
	 * 设定为循环线程循环状态，重要
	 * @param getAd
	 */
	public void setGetAd(Boolean getAd) {
		Log.d("EvteRia", "getAd==" + getAd);
		this.getAd = getAd;
	}
	/**
	 * 设置一次请求即停的状态
	 * @param oneShot
	 */
	public void setOneShot(boolean oneShot) {
		this.oneShot = oneShot;
	}
	@Override
	public void run() {
		while (true) {
			Log.i("Http", "Boolean is :" + getAd);
			if (getAd || forceRequest == true) {//需要请求，或强制请求
				requestAd();
				if (responseBean != null) {
					message = handler.obtainMessage(1);
					bundle = new Bundle();
					bundle.putParcelable("responseBean", responseBean);
					message.setData(bundle);
					handler.sendMessage(message);
					Log.i("Http", "Handler send 1");
					// The bean's time is passed to Thread.sleep, so it is in milliseconds; for
					// example, 30000 means a 30 s wait before the next request.
					sleepTime = responseBean.getTime();
					responseBean = null;
					if (checkUpdate) {
						requestUpdate();
						if (updateResponse != null) {
							if (updateResponse.getType() == 1) {
								message = handler.obtainMessage(6);
								bundle = new Bundle();
								bundle.putParcelable("updateBean", updateResponse);
								message.setData(bundle);
								handler.sendMessage(message);
								Log.i("Http", "Handler send 6");
							}
							updateResponse = null;
							
						}
						// Cleared after the first successful ad whatever the update result was, so
						// the update check is never retried.
						checkUpdate = false;
					}
					pause(sleepTime);
					
				}else {
					handler.sendEmptyMessage(2);
					Log.e("Http", "Handler send 2");
					requestInfo.onRequestFailed();
					pause(8000L);
				}
			}else {
				
				// While paused, getAd is rechecked every 8 s.
				pause(8000L);
			}
			
		}

	}
}
