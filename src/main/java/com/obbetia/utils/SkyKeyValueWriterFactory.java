/*
 * Every writer it makes is the XML one, built around the given root element name.
 */
package com.obbetia.utils;

public class SkyKeyValueWriterFactory {
	public static SkyKeyValueWriter createKeyValueWriter(String rootName) {
		return new SkyXmlKeyValueWriter(rootName);
	}
}
