package com.evteria.anim;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * The slide list's sheet moves up from the bottom of the screen and back down.
 */
public class AnimationFactory {

	public static Animation createSlideIn(int screenHeight) {
		// Starts screenHeight pixels below its place and ends at its own position.
		Animation animation = new TranslateAnimation(0, 0, screenHeight, 0);
		animation.setDuration(AnimationBase.DURATION);
		return animation;
	}

	/**
	 * Stays where it ends, so that the sheet is not seen again before the dialog closes.
	 */
	public static Animation createSlideOut(int screenHeight) {
		// Ends screenHeight pixels below its place, which is off screen when that is the screen's
		// height.
		Animation animation = new TranslateAnimation(0, 0, 0, screenHeight);
		animation.setDuration(AnimationBase.DURATION);
		animation.setFillAfter(true);
		return animation;
	}
}
