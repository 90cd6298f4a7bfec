/*
 * Stand-in for com.smaato.SOMA.R, the resource class that the build of the Smaato ad SDK
 * generates. That SDK is another vendor's and is not part of this project; SlideAdView imports its
 * R for R.string.Keyword, so only that member stands here.
 */
package com.smaato.SOMA;

public final class R {
	public static final class string {
		public static final int Keyword = 0x7f0b0000;
	}
}
