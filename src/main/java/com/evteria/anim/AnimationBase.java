package com.evteria.anim;

/**
 * A banner transition: makes the animation that brings an ad in and the one that takes it out.
 */
public abstract class AnimationBase {
	/**
	 * Every transition lasts 500 ms; AnimationPair and AnimationFactory both apply it.
	 */
	static final long DURATION = 500;

	public abstract AnimationPair createPair();
}
