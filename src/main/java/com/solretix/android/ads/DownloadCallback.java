/*
 * Implements OnDownLoadListener with empty handlers, so download success and failure are both
 * ignored.
 */
package com.solretix.android.ads;

class DownloadCallback implements OnDownLoadListener {

	final UpdateDownloadListener owner;

	DownloadCallback(UpdateDownloadListener owner) {
		this.owner = owner;
	}

	@Override
	public void onDownloadSuccess(String packageName, String apkName) {
	}

	@Override
	public void onDownloadFailed() {
	}

}
