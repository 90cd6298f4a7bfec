/*
 * Receives package-added and package-removed broadcasts and reports a newly installed package to a
 * shared handler as message 5 under "packageNameStr". A removal stores the package name in the
 * "Removed" preferences and arms pendingRemove. The next add compares against that name, so
 * reinstalling the package that was just removed is not reported. After any add, the preferences
 * are cleared and the singleton unregisters itself, so registerBroadCast must run again for each
 * download.
 */
package com.evteria.sundry;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class MyBroadCast extends BroadcastReceiver {
	private Context context;
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;
	private static Handler handler;
	private static String packageName = "";
	private static MyBroadCast instance = null;
	private boolean pendingRemove = false;

	public MyBroadCast(Context context) {
		this.context = context;
		prefs = context.getSharedPreferences("Removed", Context.MODE_PRIVATE);
		editor = prefs.edit();
	}

	/**
	 * get instance
	 * 
	 * @param context
	 * @return MyBroadCast instance
	 */
	public static MyBroadCast getInstance(Context context) {
		if (instance == null) {
			instance = new MyBroadCast(context);
		}
		return instance;
	}

	/**
	 * get MyBroadCast Info
	 * 
	 * @return MyBroadCast
	 */
	public static MyBroadCast getMyBroadCastInfo() {
		return instance;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
			// substring(8) drops the 8-character "package:" prefix; for example "package:com.x.y"
			// becomes "com.x.y".
			packageName = intent.getDataString().substring(8);
			String remove = "";
			if (pendingRemove) {
				remove = prefs.getString("0", "");
				pendingRemove = false;
			}
			// When no removal is pending, remove stays "" and never equals a non-empty package
			// name, so the add is reported.
			if (!(remove.equals(packageName))) {
				if (handler != null) {
					Message msg = handler.obtainMessage(5);
					msg.what = 5;
					Bundle bundle = new Bundle();
					bundle.putString("packageNameStr", packageName);
					msg.setData(bundle);
					handler.sendMessage(msg);
					Log.d("Adid", "MyBroadCast.receive= send handler Msg");
				} else {
					Log.d("Adid", "MyBroadCast.receive= handler is null");
				}
			}
			editor.clear();
			editor.commit();
			// Unregisters the singleton through the context captured at construction;
			// MsgManager.registerBroadCast registers that same singleton.
			this.context.unregisterReceiver(instance);
		}
		// A separate check rather than an else, so each broadcast is tested against both actions.
		if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
			packageName = intent.getDataString().substring(8);
			editor.clear();
			editor.putString("0", packageName);
			editor.commit();
			pendingRemove = true;
		}
	}

	/**
	 * set Handler
	 * 
	 * @param handler
	 *            Handler
	 */
	public void setHandler(Handler handler) {
		// handler is static, so the first non-null handler set is shared by every instance.
		if (MyBroadCast.handler == null) {
			MyBroadCast.handler = handler;
		}
	}

}
