/*
 * Sets whether the flipper starts flipping by itself when attached to a window; the adapter calls
 * it only on level 7 or later.
 */
package com.wq.utility.func;

import android.widget.ViewFlipper;

public class SetFlipperAutoStartL7 {
	private static final int M_MYAPILEVEL = 7;

	public static int GetSuitableApiLevel() {
		return M_MYAPILEVEL;
	}

	public static void SetFlipperAutoStart(ViewFlipper vf, boolean autoStart) {
		vf.setAutoStart(autoStart);
	}
}
