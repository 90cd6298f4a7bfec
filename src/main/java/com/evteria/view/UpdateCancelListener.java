package com.evteria.view;

import android.content.DialogInterface;

/**
 * "暂不升级": closes the update dialog.
 */
class UpdateCancelListener implements DialogInterface.OnClickListener {
	UpdateCancelListener(AdView adView) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only closes the dialog; no download is started.
		dialog.dismiss();
	}
}
