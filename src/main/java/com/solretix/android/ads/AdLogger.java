/*
 * Static wrappers over android.util.Log that write only while the public enabled flag is set,
 * which starts false. isLoggable returns true for every tag and level, so enabled alone decides
 * output.
 */
package com.solretix.android.ads;

import android.util.Log;

public class AdLogger {
	
	/**
	 * Public and mutable, so any caller can switch all output on or off.
	 */
	public static boolean enabled = false;
	
	// Every level is allowed; output is switched by enabled only.
	public static boolean isLoggable(String tag, int level) {	
		return true;
	}
	
	public static void debug(String tag, String msg) {
		if (enabled && isLoggable(tag, android.util.Log.DEBUG)) {
			Log.d(tag, msg);
		}
	}
	
	public static void verbose(String tag, String msg) {
		if (enabled && isLoggable(tag, android.util.Log.VERBOSE)) {
			Log.v(tag, msg);
		}
	}
	
	public static void info(String tag, String msg) {
		if (enabled && isLoggable(tag, android.util.Log.INFO)) {
			Log.i(tag, msg);
		}
	}
	
	public static void warn(String tag, String msg) {
		if (enabled && isLoggable(tag, android.util.Log.WARN)) {
			Log.w(tag, msg);
		}
	}
	
	public static void error(String tag, String msg) {
		if (enabled && isLoggable(tag, android.util.Log.ERROR)) {
			Log.e(tag, msg);
		}
	}

}
