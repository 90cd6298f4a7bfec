/*
 * Stand-in for AdMogo's ad mediation SDK, which this project does not hold. Only the one call that
 * the reader makes is here; it serves no ads.
 */
package com.admogo;

public class AdMogoManager {

	/** Releases what the mediation layer holds for the closing activity; here there is nothing. */
	public static void clear() {
	}
}
