package com.evteria.util;

import android.content.Context;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

/**
 * Picture download and cache, and screen helpers.
 */
public class EvteRiaUtil {

	/**
	 * The cache file name of a picture: the MD5 of its URL, so that it is unique and safe.
	 */
	public static String getPicName(String url) {
		try {
			// The MD5 of the URL's UTF-8 bytes is 16 bytes, so the name is 32 hex digits plus
			// ".img".
			return toHex(MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"))) + ".img";
		} catch (Exception e) {
			// The fallback is the hashCode as text, with no ".img"; it can be negative, such as
			// "-123".
			return String.valueOf(url.hashCode());
		}
	}

	static String toHex(byte[] data) {
		StringBuffer buffer = new StringBuffer();
		for (byte b : data) {
			// OR-ing in 0x100 and dropping the first digit keeps a leading zero. For example, 0x0a
			// becomes "10a" and then "0a".
			buffer.append(Integer.toHexString((b & 0xff) | 0x100).substring(1));
		}
		return buffer.toString();
	}

	/**
	 * Reads a whole stream; null on any error.
	 */
	private static byte[] readAll(InputStream in) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// Stops at -1 (end of stream) or at a read of 0.
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toByteArray();
		} catch (Exception e) {
			Log.e("EvteRia", "read failed " + e);
			return null;
		}
	}

	public static byte[] fileToBytes(File file) {
		try {
			// A missing or unreadable file gives null.
			return readAll(new FileInputStream(file));
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Downloads a picture and, when external storage is mounted, keeps it under
	 * PictureStorage.picDir. Null when nothing came.
	 */
	public static byte[] downloadPicture(String url) {
		byte[] data = null;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			data = readAll(conn.getInputStream());
		} catch (Exception e) {
			Log.e("EvteRia", "picture failed " + e);
		}
		// An empty body counts as a failure, and nothing is cached.
		if (data == null || data.length == 0) {
			return null;
		}
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			// picDir equals picPath, so this creates the folder that bytesToFile writes into.
			new File(PictureStorage.picDir).mkdirs();
			// The same URL always maps to the same file, so it overwrites. A failed save is only
			// logged, and the bytes are still returned.
			bytesToFile(data, getPicName(url));
		}
		return data;
	}

	/**
	 * Writes data to PictureStorage.picPath + picName.
	 */
	public static boolean bytesToFile(byte[] data, String picName) {
		try {
			// picName must not start with "/", since picPath already ends with one.
			FileOutputStream out = new FileOutputStream(PictureStorage.picPath + picName);
			out.write(data);
			out.close();
			return true;
		} catch (Exception e) {
			Log.e("EvteRia", "save failed " + e);
			return false;
		}
	}

	public static DisplayMetrics screenDm(Context context) {
		return context.getResources().getDisplayMetrics();
	}

	public static int dip2px(Context context, float dp) {
		// Adding 0.5 rounds positive values to the nearest pixel. For example, 11 dp at density
		// 1.5 is 16.5, which gives 17.
		return (int) (dp * screenDm(context).density + 0.5f);
	}

	public static int px2dip(Context context, float px) {
		// For example, 33 px at density 1.5 is 22.0, which gives 22.
		return (int) (px / screenDm(context).density + 0.5f);
	}
}
