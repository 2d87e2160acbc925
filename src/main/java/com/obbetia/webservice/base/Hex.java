/*
 * Converts between bytes and strings of two lower-case hex digits per byte.
 */
package com.obbetia.webservice.base;

/**
 * Bytes to lower-case hex text and back (two digits a byte), as Encryptor sends ciphertext.
 */
public class Hex
{
	public static String toHex(byte[] b)
	{
		StringBuilder s = new StringBuilder(b.length * 2);
		for (byte x : b)
		{
			// The masks undo sign extension, so -1 gives "ff" and 10 gives "0a".
			s.append(Character.forDigit((x >> 4) & 0xf, 16)).append(Character.forDigit(x & 0xf, 16));
		}
		return s.toString();
	}

	public static byte[] toByte(String hex)
	{
		byte[] b = new byte[hex.length() / 2];
		for (int i = 0; i < b.length; i++)
		{
			// "ff" parses to 255 and the cast stores -1. An odd final digit is ignored, and a
			// non-hex pair throws NumberFormatException.
			b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return b;
	}
}
