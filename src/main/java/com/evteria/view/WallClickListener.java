package com.evteria.view;

import android.view.View;

/**
 * Click event 4: the recommended offer wall.
 */
class WallClickListener implements View.OnClickListener {
	private final AdView adView;

	WallClickListener(AdView adView) {
		this.adView = adView;
	}

	@Override
	public void onClick(View v) {
		// Opens the wall with the AdView's context, not the clicked view's.
		adView.startrecommendWall(adView.context);
	}
}
