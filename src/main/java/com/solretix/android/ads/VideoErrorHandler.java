/*
 * Handles message 4 by dismissing the activity's loading dialog if there is one, showing a "play
 * failed" toast and finishing the activity; other messages are ignored.
 */
package com.solretix.android.ads;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class VideoErrorHandler extends Handler {

	final VideoPlayerActivity activity;

	VideoErrorHandler(VideoPlayerActivity videoPlayer) {
		this.activity = videoPlayer;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 4:
			if (activity.loadingDialog != null) {
				activity.loadingDialog.dismiss();
			}
			Toast.makeText(activity, "play failed", Toast.LENGTH_LONG).show();
			activity.finish();
			break;

		default:
			break;
		}
	}
}
