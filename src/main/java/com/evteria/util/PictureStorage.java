package com.evteria.util;

import android.os.Environment;

/**
 * Folders on external storage for the picture cache and downloaded APKs. Each path ends in "/",
 * since callers append file names to it.
 */
public class PictureStorage {
	/**
	 * Read once when the class loads. A later change of storage directory does not update these
	 * paths.
	 */
	public static final String picPath = Environment.getExternalStorageDirectory() + "/evteria/pic/";
	/**
	 * The same string as picPath, so creating picDir creates the folder that picPath names.
	 */
	public static final String picDir = picPath;
	public static final String apkPath = Environment.getExternalStorageDirectory() + "/evteria/apk/";
}
