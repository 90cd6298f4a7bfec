package com.mt.airad;

import android.view.View;

/**
 * The close button of the full-screen ad.
 */
class CloseClickListener implements View.OnClickListener {

	final MultiAD activity;

	CloseClickListener(MultiAD activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// MultiAD decides how the ad closes; the tapped view is ignored.
		MultiAD.closeAdOf(activity);
	}
}
