package com.solretix.android.ads;

import android.view.animation.Animation;

/**
 * Ends a transition: the old container leaves the AdView and frees its pictures. The one animation
 * may run on several views, so this may be told more than once.
 */
final class FlipAnimationListener implements Animation.AnimationListener {
	final RotationRunnable rotation;

	FlipAnimationListener(RotationRunnable rotation) {
		this.rotation = rotation;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (rotation.oldView != null) {
			rotation.adView.removeView(rotation.oldView);
			rotation.oldView.recycleResources();
			rotation.oldView = null;
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
