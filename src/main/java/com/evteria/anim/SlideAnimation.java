package com.evteria.anim;

import android.view.animation.TranslateAnimation;

/**
 * The new ad comes in from the right across the given width; the old one leaves to the left.
 */
public class SlideAnimation extends AnimationBase {
	private int width;

	public SlideAnimation(int width, int height) {
		this.width = width;
	}

	@Override
	public AnimationPair createPair() {
		// The offsets are in pixels. With a width of 480, the new ad starts at x 480 and the old
		// one ends at -480.
		return new AnimationPair(new TranslateAnimation(width, 0, 0, 0),
				new TranslateAnimation(0, -width, 0, 0));
	}
}
