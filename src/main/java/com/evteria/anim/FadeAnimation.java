package com.evteria.anim;

import android.view.animation.AlphaAnimation;

public class FadeAnimation extends AnimationBase {

	@Override
	public AnimationPair createPair() {
		// Alpha 0 to 1 brings the new ad in, and 1 to 0 takes the old one out.
		return new AnimationPair(new AlphaAnimation(0, 1), new AlphaAnimation(1, 0));
	}
}
