package com.solretix.android.ads;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Plays the video at the Intent's data URI full screen: it prepares off the UI thread
 * (MediaPrepareTask) behind a loading dialog, starts when prepared, and closes at the end. A
 * failure shows "play failed" (VideoErrorHandler) and closes.
 */
public class VideoPlayerActivity extends Activity implements SurfaceHolder.Callback,
		MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {
	MediaPlayer mediaPlayer;
	int duration;
	Handler handler;
	Dialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new VideoErrorHandler(this);
		SurfaceView surface = new SurfaceView(this);
		surface.getHolder().addCallback(this);
		setContentView(surface);
		loadingDialog = ProgressDialog.show(this, null, "加载中…");
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnCompletionListener(this);
		try {
			mediaPlayer.setDataSource(this, getIntent().getData());
		} catch (Exception e) {
			AdLogger.error("solreTix", "Cannot play " + getIntent().getData() + ": " + e);
			handler.sendEmptyMessage(4);
			return;
		}
		new Thread(new MediaPrepareTask(this)).start();
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		loadingDialog.dismiss();
		mp.start();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		finish();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		mediaPlayer.setDisplay(holder);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mediaPlayer.release();
	}
}
