/*
 * Null-or-empty test and a pair of string codecs: encode gzips the UTF-8 bytes and Base64s them,
 * and decode reverses that.
 */
package com.syvobex.etaxi.util;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class StringUtils {

	public static boolean isNullorEmpty(String str){
		// Only length 0 counts as empty; a string of spaces does not.
		return str == null || str.length() == 0;
	}
	
	/**
	 * 压缩: GZIP of the UTF-8 bytes, then Base64 (no line breaks)
	 */
	public static String encode(String str) throws IOException{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		GZIPOutputStream gzip = new GZIPOutputStream(out);
		gzip.write(str.getBytes("UTF-8"));
		// Closing writes the GZIP trailer, so it must come before toByteArray or the data is cut
		// short.
		gzip.close();
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}
	
	/**
	 * 解压: the reverse of encode
	 */
	public static String decode(String str) throws IOException{
		// Input that is not Base64 of GZIP data fails here.
		GZIPInputStream gzip = new GZIPInputStream(new ByteArrayInputStream(Base64.decode(str, Base64.NO_WRAP)));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		int n;
		while((n = gzip.read(buf)) != -1){
			out.write(buf, 0, n);
		}
		gzip.close();
		return out.toString("UTF-8");
	}
}
