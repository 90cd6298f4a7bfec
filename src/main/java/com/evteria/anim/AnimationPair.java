package com.evteria.anim;

import android.view.animation.Animation;

/**
 * The incoming and outgoing animations of one transition.
 */
public class AnimationPair {
	public Animation inAnimation;
	public Animation outAnimation;

	AnimationPair(Animation inAnimation, Animation outAnimation) {
		// The constructor sets both durations, so subclasses build animations without one.
		inAnimation.setDuration(AnimationBase.DURATION);
		outAnimation.setDuration(AnimationBase.DURATION);
		this.inAnimation = inAnimation;
		this.outAnimation = outAnimation;
	}
}
