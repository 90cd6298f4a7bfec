/*
 * Prepares the activity's MediaPlayer and stores its duration; if prepare throws, it sends message
 * 4 to the activity's handler, and VideoErrorHandler handles that code as a playback failure.
 */
package com.solretix.android.ads;

import java.io.IOException;

class MediaPrepareTask implements Runnable {

	final VideoPlayerActivity activity;

	MediaPrepareTask(VideoPlayerActivity videoPlayer) {
		this.activity = videoPlayer;
	}

	public void run() {
		try {
			activity.mediaPlayer.prepare();
			activity.duration = activity.mediaPlayer.getDuration();
		} catch (IllegalStateException e) {
			activity.handler.sendEmptyMessage(4);
			e.printStackTrace();
		} catch (IOException e) {
			activity.handler.sendEmptyMessage(4);
			e.printStackTrace();
		}
	}
}
