/*
 * Hashes a string to a lowercase hex MD5 digest.
 */
package com.syvobex.etaxi.util;

import java.security.MessageDigest;

public class Md5Utils {

	/**
	 * 32位小写MD5 of the UTF-8 bytes
	 */
	public static String MD5(String str){
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for(byte b : digest){
				// Masking gives 0 to 255 and %02x pads to two digits, so 0x0a gives "0a" and the
				// 16 bytes give 32 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
