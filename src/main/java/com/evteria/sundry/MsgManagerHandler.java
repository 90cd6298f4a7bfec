package com.evteria.sundry;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.io.File;

/**
 * Install tracking. Message 3 (a finished download) remembers the APK's package with its source
 * and starts the install; message 5 (that package was added) reports the install to the server.
 * It runs on the main thread, whichever thread makes the MsgManager.
 */
class MsgManagerHandler extends Handler {
	private final MsgManager msgManager;

	MsgManagerHandler(MsgManager msgManager) {
		super(Looper.getMainLooper());
		this.msgManager = msgManager;
	}

	@Override
	public void handleMessage(Message msg) {
		Bundle data = msg.getData();
		switch (msg.what) {
		case 3:
			// The entry stays until message 5 for the same package takes it out.
			msgManager.installSources.put(data.getString("packageNameStr"), data.getString("source"));
			msgManager.installApk(new File(data.getString("filePath")));
			break;
		case 5:
			final String packageName = data.getString("packageNameStr");
			// remove makes a second "added" event for the same package find no source, so each
			// download is reported at most once.
			final String source = (String) msgManager.installSources.remove(packageName);
			final AdRequestInfo requestInfo = msgManager.requestInfo;
			if (source != null && requestInfo != null) {
				// The report runs on its own thread because this handler runs on the main thread.
				new Thread() {
					@Override
					public void run() {
						requestInfo.sendInstallReport(packageName, source);
					}
				}.start();
				// This logs when the report starts, not when it finishes.
				Log.d("Adid", "install reported " + packageName);
			}
			break;
		default:
			break;
		}
	}
}
