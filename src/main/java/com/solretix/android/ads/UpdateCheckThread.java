/*
 * Background check for a newer version of the host app. It reads the app's own PackageInfo, posts
 * its details and expects a reply of "version|url". A null reply, "error", "300000", or a reply
 * that splits into fewer than two parts produces nothing. Otherwise the new version, download URL
 * and current versionName go in a Bundle to UpdateChecker.updateHandler, with the context as the
 * message's obj.
 */
package com.solretix.android.ads;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

final class UpdateCheckThread extends Thread {
	final Context context;

	UpdateCheckThread(Context context) {
		super();
		this.context = context;
	}

	@Override
	public void run() {
		PackageInfo pinfo = null;
		try {
			pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
			return;
		}

		String argString = RequestUtil.buildAppInfo(context, pinfo);

		String result = RequestUtil.sendPost(context,
				"http://www.adhost.example/adreq/updateApp.action", argString);
		AdLogger.debug("UpdateCheck", "UpdageApp is  " + result);
		if (result != null && !result.equals("error") && !result.equals("300000")) {
			Message message = Message.obtain();
			// The pipe is escaped because split takes a regex. "2.0|x" gives two parts, while
			// "2.0|" gives one because trailing empty strings are dropped.
			String[] str = result.split("\\|");
			Bundle bundle = new Bundle();
			Log.e("UpdateCheck", "str length " + str.length);
			if (str.length > 1) {
				bundle.putString("versionName", str[0]);
				bundle.putString("appUrl", str[1]);
				bundle.putString("oldVersion", pinfo.versionName);
				message.setData(bundle);
				message.obj = context;
				UpdateChecker.updateHandler.sendMessage(message);
			}
		}
	}
}
