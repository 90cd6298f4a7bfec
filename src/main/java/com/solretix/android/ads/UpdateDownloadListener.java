package com.solretix.android.ads;

import android.content.Context;
import android.content.DialogInterface;

/** The update prompt's 更新 button: downloads the new version of the app and installs it. */
class UpdateDownloadListener implements DialogInterface.OnClickListener {
	final UpdateDialogHandler owner;
	final Context context;
	final String appUrl;
	final String appName;

	UpdateDownloadListener(UpdateDialogHandler owner, Context context, String appUrl, String appName) {
		this.owner = owner;
		this.context = context;
		this.appUrl = appUrl;
		this.appName = appName;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		ApkDownloadTask task = new ApkDownloadTask(context, appUrl, appName, context.getPackageName());
		task.setDownloadListener(new DownloadCallback(this));
		task.execute(new String[] { appUrl });
	}
}
