/*
 * Shows an update prompt from the Bundle that UpdateCheckThread sends; msg.obj must be a Context
 * that can host an AlertDialog. An empty versionName gives a generic question; otherwise the text
 * names the new and current versions. The positive button passes the context, download URL and app
 * label to UpdateDownloadListener, and the negative button just closes the dialog.
 */
package com.solretix.android.ads;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

final class UpdateDialogHandler extends Handler {

	@Override
	public void handleMessage(Message msg) {
		final Context context = (Context) msg.obj;
		Bundle bundle = msg.getData();
		String versionName = bundle.getString("versionName");
		String oldVersion = bundle.getString("oldVersion");
		final String appUrl = bundle.getString("appUrl");
		
		ApplicationInfo info = context.getApplicationInfo();
		PackageManager p = context.getPackageManager();
		// The app's display label, passed to the download listener.
		final String appName = info.loadLabel(p).toString();
		
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		String note = "";
		if (versionName.equals("")) {
			note = "检测到有新版本发布，是否更新？";
		} else {
			note = "检测到有新版本" + versionName + "发布，当前版本" + oldVersion + ",是否更新？";
		}
		builder.setTitle("更新提示")
				.setMessage(note)
				.setPositiveButton("更新",
						new UpdateDownloadListener(this, context, appUrl, appName))
				.setNegativeButton("取消", null).create();
		builder.show();
	}
}
