/*
 * Sets the owner's progress dialog to the "total" value in each message; at 100 or more it
 * dismisses the dialog and calls onProgressComplete(0).
 */
package com.solretix.android.ads;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class ProgressHandler extends Handler {

	final LoadingDialogHelper owner;

	ProgressHandler(LoadingDialogHelper dialogHelper) {
		this.owner = dialogHelper;
	}

	public void handleMessage(Message msg) {
		Bundle b = msg.getData();

		int total = b.getInt("total");
		owner.progressDialog.setProgress(total);

		if (total >= 100) {
			owner.progressDialog.dismiss();
			owner.ticker.onProgressComplete(0);
		}
	}

}
