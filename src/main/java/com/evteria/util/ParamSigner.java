package com.evteria.util;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts a device or publisher value with the sign key (AES, key from the key's MD5) and gives it
 * as hex, so that it can stand in a query string as it is.
 */
public class ParamSigner {

	public static String encode(String key, String value) throws Exception {
		// A null value gives "" and the key is not used.
		if (value == null) {
			return "";
		}
		// MD5 gives 16 bytes, so the cipher is AES-128.
		byte[] keyBytes = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"));
		// PKCS5 padding fills whole 16-byte blocks, so a 5-byte value gives 32 hex digits and a
		// 16-byte value gives 64.
		return EvteRiaUtil.toHex(cipher.doFinal(value.getBytes("UTF-8")));
	}
}
