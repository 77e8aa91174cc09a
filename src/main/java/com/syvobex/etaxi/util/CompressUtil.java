/*
 * Wraps StringUtils.encode and decode; if either throws, the exception is swallowed and the input
 * string is returned unchanged.
 */
package com.syvobex.etaxi.util;

public class CompressUtil {
	public static String compress(String str) {
		String rs = str;
		try {
			rs = StringUtils.encode(str);
		} catch (Exception e) {
		}
		return rs;
	}

	public static String uncompress(String str) {
		String rs = str;
		try {
			rs = StringUtils.decode(str);
		} catch (Exception e) {
		}
		return rs;

	}
}
