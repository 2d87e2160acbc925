/*
 * Read-only access to an XML key-value document parsed once from XML text or a file. It answers
 * the same queries as SkyXmlKeyValueRW by taking the first element with the key's tag.
 */
package com.obbetia.utils;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SkyXmlKeyValueReader implements SkyKeyValueReader {

	private Document doc;


	/**
	 * Text starting with '<' is parsed as XML; anything else is treated as a file path, with no
	 * fallback to a new document.
	 */
	public SkyXmlKeyValueReader(String source) {

		if (source.startsWith("<")) {
			doc = SkyXmlHelper.createDocFromString(source);
		
		} else {
			doc = SkyXmlHelper.createDocFromFile(source);
		}
	}
	/**
	 * Returns the tag names of element children of the first element named root, or null when none
	 * exists.
	 */
	@Override
	public List<String> getKeys(String root) {
		List<String> stringList = new ArrayList<String>();
		NodeList nodes = doc.getElementsByTagName(root);
		if (nodes.getLength() < 1)
			stringList = null;
		else {
			NodeList subNodes = nodes.item(0).getChildNodes();
			for (int i = 0; i < subNodes.getLength(); i++) {
				Node item = subNodes.item(i);
				if (!item.getNodeName().equals("#text")) {
					String tag=item.getNodeName();
					stringList.add(tag);
				}
			}
		}

		return stringList;
	}
	/**
	 * Uses the first match's full text content, so nested list items come back concatenated.
	 */
	@Override
	public String readString(String key) {
		NodeList nodes = doc.getElementsByTagName(key);
		return nodes.getLength() < 1 ? null : nodes.item(0).getTextContent();
	}

	@Override
	public byte[] readBytes(String key) {
		byte[] bs = null;
		NodeList nodes = doc.getElementsByTagName(key);
		if (nodes.getLength() >= 1) {
			String text = nodes.item(0).getTextContent();
			if (text != null)
				bs = Base64.decode(text);
		}
		return bs;
	}

	/**
	 * Each child other than "#text" contributes its text in order; a missing key returns null
	 * rather than an empty list.
	 */
	@Override
	public List<String> readStringList(String key) {
		List<String> stringList = new ArrayList<String>();
		NodeList nodes = doc.getElementsByTagName(key);
		if (nodes.getLength() < 1)
			stringList = null;
		else {
			NodeList subNodes = nodes.item(0).getChildNodes();
			if (subNodes == null)
				stringList = null;
			else {
				for (int i = 0; i < subNodes.getLength(); i++) {
					Node item = subNodes.item(i);
					if (!item.getNodeName().equals("#text")) {
						String text = subNodes.item(i).getTextContent();
						stringList.add(text);
					}
				}
			}
		}
		return stringList;
	}

	/**
	 * Reads the keys that SkyXmlKeyValueWriter.main writes to test.xml: a string, a byte array and
	 * a string list.
	 */
	public static void main(String[] args) {
		SkyXmlKeyValueReader reader;
		reader = new SkyXmlKeyValueReader("test.xml");
		System.out.println(reader.readString("key"));
		byte[] bytes = reader.readBytes("key1");
		for (byte i = 0; i < bytes.length; i++) {
			System.out.println(bytes[i]);
		}
		List<String> strList = reader.readStringList("keyList");
		for (String value : strList) {
			System.out.println(value);
		}

	}

}
