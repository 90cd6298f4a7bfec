package com.mt.airad;

import android.view.View;

/**
 * A tap on the banner's overlay runs the shown ad's action.
 */
class ActionClickListener implements View.OnClickListener {

	final BannerLayout layout;

	ActionClickListener(BannerLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onClick(View v) {
		// The banner does the work; the tapped view is not used.
		BannerLayout.handleClickOf(layout);
	}
}
