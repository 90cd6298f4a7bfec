package com.mt.airad;

import android.view.animation.Animation;

/**
 * End of the full-screen ad's slide-out: reports it gone (13) and closes the activity.
 */
class AnimationFinishListener implements Animation.AnimationListener {

	final MultiAD activity;

	AnimationFinishListener(MultiAD activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Reported before finish(), while the activity is still running.
		MultiAD.sendMessageOf(activity, 13);
		activity.finish();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}
}
