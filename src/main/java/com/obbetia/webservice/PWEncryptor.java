/*
 * Hashes the UTF-8 bytes of the password and writes each of the 16 digest bytes as two hex digits.
 */
package com.obbetia.webservice;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Turns a password into the form the user service stores. The code does not tell the algorithm;
 * this build uses the lower-case hex MD5 of the UTF-8 bytes (32 characters, so User.login's
 * "longer than 20 means already encrypted" holds for its output). The server stand-in compares
 * in the same form.
 */
public class PWEncryptor
{
	public static String encrypt(String password)
	{
		try
		{
			byte[] d = MessageDigest.getInstance("MD5").digest(password.getBytes("UTF-8"));
			StringBuilder b = new StringBuilder();
			for (byte x : d)
				b.append(String.format("%02x", x & 0xff));
			return b.toString();
		} catch (NoSuchAlgorithmException e)
		{
			// The Java platform must provide MD5 and UTF-8, so these branches only turn checked
			// exceptions into unchecked ones.
			throw new IllegalStateException(e);
		} catch (java.io.UnsupportedEncodingException e)
		{
			throw new IllegalStateException(e);
		}
	}
}
