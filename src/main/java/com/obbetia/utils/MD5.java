/*
 * Hashes the UTF-8 bytes with MessageDigest and hex-encodes each byte, masked so that negative
 * bytes print as two digits. Any failure returns null.
 */
package com.obbetia.utils;

import java.security.MessageDigest;

public class MD5 {
	/** The MD5 of the UTF-8 bytes, as 32 lower-case hex digits. */
	public static String md5s(String text) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : d)
				sb.append(String.format("%02x", b & 0xff));
			return sb.toString();
		} catch (Exception e) {
			return null;
		}
	}
}
