/*
 * Click listener that dismisses the dialog held in AdDialogs' static dialog field.
 */
package com.solretix.android.ads;

import android.view.View;

final class DialogDismissClickListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		AdDialogs.dialog.dismiss();
	}

}
