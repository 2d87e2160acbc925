package com.obbetia.utils;

public class SkyKeyValueReaderFactory {
	/** source: XML text (starting with '<') or a file path. */
	public static SkyKeyValueReader createKeyValueReader(String source) {
		return new SkyXmlKeyValueReader(source);
	}
}
