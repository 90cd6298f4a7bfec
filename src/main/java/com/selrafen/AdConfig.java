package com.selrafen;

/** What the caller sets before it starts AdFetchThread or FullAdThread; sent with each request. */
public final class AdConfig {
	public static int adSpace;
	// the caller's refresh interval in seconds
	public static long time;
	public static String pkgName;
	public static String imei;
	/**
	 * -1 until the caller sets a status.
	 */
	public static byte adStatus=-1;
	public static byte netType;
}
