/*
 * Fetches a single ad on its own thread and tries up to five times. Each attempt calls
 * getSingleAdResponse. A non-null ResponseBean is sent as message 1 under the "responseBean"
 * bundle key, and the thread then returns. A null result or an exception calls onRequestFailed and
 * counts as one attempt. After five misses, message 2 is sent. No sleep is made here between
 * attempts.
 */
package com.evteria.sundry;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * 请求广告包,失败时最多重试5次
 * 
 */
public class FullScreenAdLoader extends Thread {
    private Handler handler;
    private Message msg;
    private Bundle bundle;
    private int count;
    private ResponseBean responseBean;
    private AdRequestInfo requestInfo;

    public FullScreenAdLoader(AdRequestInfo requestInfo, Handler handler) {
        this.requestInfo = requestInfo;
        this.handler = handler;
        count = 0;
    }

    @Override
    public void run() {
        while (count < 5) {
            try {
                responseBean = requestInfo.getSingleAdResponse();
            } catch (Exception e) {
                Log.e("Http", "Http get response excepiton"
                        + e.toString());
                responseBean = null;
            }

            if (responseBean != null) {
                msg = handler.obtainMessage(1);
                bundle = new Bundle();
                bundle.putParcelable("responseBean", responseBean);
                msg.setData(bundle);
                handler.sendMessage(msg);
                Log.i("Http", "Handler send 1");
                responseBean = null;
                return;
            }
            // Reached both when the request threw and when it returned null.
            requestInfo.onRequestFailed();
            count++;

        }
        handler.sendEmptyMessage(2);
        Log.e("Http", "Handler send 2,count limit");

    }

}
