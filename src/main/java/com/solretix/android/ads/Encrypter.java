package com.solretix.android.ads;

import java.security.MessageDigest;

/** One-way MD5 digest as 32 lower-case hex characters; null is taken as "". */
class Encrypter {

	static String encrypt(String text) {
		StringBuffer hex = new StringBuffer();
		try {
			byte[] md5 = MessageDigest.getInstance("MD5").digest((text == null ? "" : text).getBytes("UTF-8"));
			for (int i = 0; i < md5.length; i++) {
				hex.append(Integer.toHexString((md5[i] & 0xff) | 0x100).substring(1));
			}
		} catch (Exception e) {
			AdLogger.error("solreTix", "MD5 failed: " + e);
		}
		return hex.toString();
	}
}
