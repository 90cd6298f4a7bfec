package com.solretix.android.ads;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;

/**
 * The progress dialog shown while a tapped picture loads. A ticker moves the bar on through
 * ProgressHandler; at 100 the handler closes the dialog and stops the ticker.
 */
class LoadingDialogHelper {
	final Context context;
	ProgressDialog progressDialog;
	ProgressTicker ticker;

	LoadingDialogHelper(Context context) {
		this.context = context;
	}

	Dialog showProgressDialog() {
		progressDialog = new ProgressDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMessage("加载中…");
		progressDialog.setMax(100);
		progressDialog.show();
		ticker = new ProgressTicker(new ProgressHandler(this));
		ticker.start();
		return progressDialog;
	}

	/** Sends the bar's value (Bundle "total") every 200 ms until it is done or the dialog is gone. */
	static class ProgressTicker extends Thread {
		final ProgressHandler handler;
		volatile boolean done;

		ProgressTicker(ProgressHandler handler) {
			this.handler = handler;
		}

		void onProgressComplete(int code) {
			done = true;
		}

		@Override
		public void run() {
			for (int total = 5; !done && total <= 100; total += 5) {
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					return;
				}
				if (!handler.owner.progressDialog.isShowing()) {
					return;
				}
				Message msg = handler.obtainMessage();
				Bundle b = new Bundle();
				b.putInt("total", total);
				msg.setData(b);
				handler.sendMessage(msg);
			}
		}
	}
}
