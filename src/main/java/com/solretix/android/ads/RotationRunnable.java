/*
 * Swaps an AdView's displayed container for a new one and animates the change. run hides the
 * current container, shows newView and builds an animation chosen by direction. It hands this
 * runnable to FlipAnimationListener, whose callbacks can reach the oldView and newView just
 * swapped.
 */
package com.solretix.android.ads;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

final class RotationRunnable implements Runnable {
	final AdView adView;
	AdContainer oldView;
	AdContainer newView;
	private int direction;

	public RotationRunnable(AdView adView, AdContainer newView, int direction) {
		this.adView = adView;
		this.newView = newView;
		this.direction = direction;
	}

	@Override
	public void run() {
		// The current container is read when run executes, not when the runnable is built.
		oldView = adView.container;
		AdLogger.info("solreTix", "second rotation start ");
		if (oldView != null) {
			oldView.setVisibility(View.GONE);
		}
		newView.setVisibility(View.VISIBLE);
		Animation animation = null;
		// 0 slides in from the right edge, 1 from below, 2 from above; 3 uses Rotate3dAnimation
		// built around half the view's width and height.
		switch (direction) {
		case 0:
			animation = new TranslateAnimation(adView.getWidth(), 0, 0, 0);
			break;
		case 1:
			animation = new TranslateAnimation(0, 0, adView.getHeight(), 0);
			break;
		case 2:
			animation = new TranslateAnimation(0, 0, -adView.getHeight(), 0);
			break;
		case 3:
			animation = new Rotate3dAnimation(90, 0f, adView.getWidth() / 2.0f,
					adView.getHeight() / 2.0f, 0.0f * adView.getWidth(),
					adView.getContext(), false);
			animation.setDuration(500);
			break;
		}
		// Set after the switch, so all four cases run for 500 ms.
		animation.setDuration(500);
		animation.setFillAfter(true);
		animation.setInterpolator(new AccelerateInterpolator());
		animation.setAnimationListener(new FlipAnimationListener(this));
		// Slides move each non-null child of newView separately; the 3D case animates the whole
		// adView.
		if (direction != 3) {
			if (newView.gifView != null)
				newView.gifView.startAnimation(animation);
			if (newView.topText != null)
				newView.topText.startAnimation(animation);
			if (newView.bottomText != null)
				newView.bottomText.startAnimation(animation);
			if (newView.imageView != null)
				newView.imageView.startAnimation(animation);
		} else {
			adView.startAnimation(animation);
		}
	}
}
