/*
 * Lookup by key: keys under a root, and values as text, bytes or a list of strings.
 */
package com.obbetia.utils;

import java.util.List;

public interface SkyKeyValueReader {
	List<String> getKeys(String root);

	String readString(String key);

	byte[] readBytes(String key);

	List<String> readStringList(String key);
}
