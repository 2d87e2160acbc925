/*
 * Converts with explicit shifts, most significant byte first, so the result does not depend on the
 * platform's byte order. The readers mask each byte with 0xff to undo sign extension; for example,
 * bytes 00 00 01 ff read back as 511. Arrays shorter than the expected length throw.
 */
package com.obbetia.log;

/**
 * int and short to bytes and back for the log packets. The code does not tell the byte order;
 * this build uses network order (big-endian), and the log server stand-in reads the same.
 */
public class ByteConvert
{
	public static byte[] intToBytes(int v)
	{
		return new byte[] { (byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v };
	}

	public static byte[] shortToBytes(short v)
	{
		return new byte[] { (byte) (v >>> 8), (byte) v };
	}

	public static int bytesToInt(byte[] b)
	{
		return ((b[0] & 0xff) << 24) | ((b[1] & 0xff) << 16) | ((b[2] & 0xff) << 8) | (b[3] & 0xff);
	}

	public static short bytesToShort(byte[] b)
	{
		return (short) (((b[0] & 0xff) << 8) | (b[1] & 0xff));
	}
}
