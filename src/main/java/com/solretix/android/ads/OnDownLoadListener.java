package com.solretix.android.ads;

/** Told by ApkDownloadTask how a download ended. */
public interface OnDownLoadListener {
	void onDownloadSuccess(String packageName, String apkName);

	void onDownloadFailed();
}
