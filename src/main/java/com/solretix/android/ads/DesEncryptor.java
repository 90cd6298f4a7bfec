/*
 * Encrypts a string with DES in CBC mode with PKCS5 padding and returns the ciphertext passed
 * through ByteEncoder.encode.
 */
package com.solretix.android.ads;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DesEncryptor {

	private static byte[] iv = { 1, 2, 3, 4, 5, 6, 7, 8 };

	/**
	 * Forces the key to 8 characters: longer keys are cut and shorter ones are filled with '*', so
	 * "abc" becomes "abc*****"; null comes back when StringUtil.isNotEmpty rejects the key.
	 */
	public static String padKey(String key) {
		String processedKey = null;
		if (StringUtil.isNotEmpty(key)) {
			int len = key.length();
			if (len > 8) {
				processedKey = key.substring(0, 8);
			} else {
				int dis = 8 - len;
				StringBuilder buffer = new StringBuilder(key);
				for (int i = 0; i < dis; i++) {
					buffer.append("*");
				}
				processedKey = buffer.toString();
			}
		}
		return processedKey;
	}

	public static String encrypt(String value, String key) {
		if (StringUtil.isNotEmpty(key)) {
			key = padKey(key);
			IvParameterSpec zeroIv = new IvParameterSpec(iv);
			SecretKeySpec secretKey = new SecretKeySpec(key.getBytes(), "DES");
			try {
				Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
				cipher.init(Cipher.ENCRYPT_MODE, secretKey, zeroIv);
				return ByteEncoder.encode(cipher.doFinal(value.getBytes()));
			} catch (Exception e) {
			}
		}
		// Reached when the key is rejected or the cipher throws.
		return "";
	}
}
