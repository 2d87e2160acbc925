/*
 * Stores values by key as text, bytes or a string list, then writes the result to a file or a
 * string.
 */
package com.obbetia.utils;

import java.util.List;

public interface SkyKeyValueWriter {
	boolean write(String key, String value);

	boolean write(String key, byte[] data);

	boolean write(String key, List<String> data);

	boolean toFile(String targetFile);

	String toString();
}
