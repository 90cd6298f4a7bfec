/*
 * Resolves an ad's click URL off the calling thread by requesting it and reading where redirects
 * end. It then sends that URL to the handler as message what 1 under "sendAim", and calls the ad
 * listener's onNetworkActivityEnd whether or not resolution worked.
 */
package com.solretix.android.ads;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class ClickUrlThread extends Thread {
	final AdData ad;
	final Bundle bundle;
	final Message message;
	final Handler handler;
	ClickUrlThread(AdData adData, Bundle bundle, Message message, Handler handler) {
		super();
		this.ad = adData;
		this.bundle = bundle;
		this.message = message;
		this.handler = handler;
	}

	@Override
	public void run() {
		URL url = null;
		try {
			url = new URL(ad.clickUrl);
			// A static setting, so it turns on redirect following for every HttpURLConnection in
			// the process.
			HttpURLConnection.setFollowRedirects(true);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(AdData.timeout);
			conn.setReadTimeout(AdData.timeout);
			String userId = AdRequest.getUserId(ad.context);
			conn.setRequestProperty("X-SOLRETIX-ISU", userId);
			conn.connect();
			// Reading the response code completes the request, after which getURL returns the
			// address the redirects ended at.
			conn.getResponseCode();
			url = conn.getURL();
			conn.disconnect();
			if (Log.isLoggable("solreTix", Log.DEBUG)) {
				AdLogger.debug("solreTix", "Final click destination URL:  " + url);
			}
		} catch (MalformedURLException e) {
			Log.w("solreTix", "Malformed click URL.  Will try to follow anyway.  " + ad.clickUrl, e);
		} catch (IOException e) {
			Log.w("solreTix", "Could not determine final click destination URL.  Will try to follow anyway.  " + ad.clickUrl, e);
		}
		// After an IOException url still holds the original click URL and is sent; after a
		// malformed URL it is null and nothing is sent.
		if (url != null) {
			bundle.putString("sendAim", url.toString());
			message.setData(bundle);
			message.what = 1;
			handler.sendMessage(message);
		}
		if ( ad.listener != null) { 
			 ad.listener.onNetworkActivityEnd();
		}                
	}
}
