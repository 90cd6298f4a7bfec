package com.evteria.anim;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * Grows the new ad from its centre and shrinks the old one into it.
 */
public class ZoomAnimation extends AnimationBase {

	@Override
	public AnimationPair createPair() {
		return new AnimationPair(scale(0, 1), scale(1, 0));
	}

	private static Animation scale(float from, float to) {
		// Both axes scale together about the view's centre: 0 to 1 for the new ad, 1 to 0 for the
		// old.
		return new ScaleAnimation(from, to, from, to, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
	}
}
