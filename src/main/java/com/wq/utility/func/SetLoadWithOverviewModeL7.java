/*
 * Turns the web settings' overview mode on or off, which zooms pages out to fit the screen width;
 * the adapter calls it only on level 7 or later.
 */
package com.wq.utility.func;

import android.webkit.WebSettings;

public class SetLoadWithOverviewModeL7 {
	private static final int M_MYAPILEVEL = 7;

	public static int GetSuitableApiLevel() {
		return M_MYAPILEVEL;
	}

	public static void setLoadWithOverviewMode(WebSettings ws, boolean overview) {
		ws.setLoadWithOverviewMode(overview);
	}
}
