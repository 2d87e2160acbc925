/*
 * Compresses and expands byte arrays entirely in memory with java.util.zip gzip streams, logging
 * and returning null on an IOException.
 */
package com.normetix.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * gzip of XCAP bodies. Both return null when the data can't be (de)compressed.
 */
public class GZipUtils {

	public static byte[] compress(byte[] data) {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			GZIPOutputStream gz = new GZIPOutputStream(bos);
			gz.write(data);
			// close writes the gzip trailer, so the bytes must be taken after it or the stream
			// would be incomplete.
			gz.close();
			return bos.toByteArray();
		} catch (IOException e) {
			Log.e("GZipUtils", "compress", e);
			return null;
		}
	}

	public static byte[] decompress(byte[] data) {
		try {
			// Data without a gzip header makes this constructor throw a ZipException, which is an
			// IOException, so such input also returns null.
			GZIPInputStream gz = new GZIPInputStream(new ByteArrayInputStream(data));
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = gz.read(buf)) > 0) {
				bos.write(buf, 0, n);
			}
			gz.close();
			return bos.toByteArray();
		} catch (IOException e) {
			Log.e("GZipUtils", "decompress", e);
			return null;
		}
	}
}
