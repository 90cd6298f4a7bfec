/*
 * Posts event code 10 through the multi-ad activity when the slide-in animation it is attached to
 * ends; start and repeat do nothing.
 */
package com.mt.airad;

import android.view.animation.Animation;

class AnimationEndListener implements Animation.AnimationListener {

	final MultiAD activity;

	AnimationEndListener(MultiAD activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		MultiAD.sendMessageOf(activity, 10);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}
}
