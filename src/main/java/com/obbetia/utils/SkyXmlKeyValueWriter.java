/*
 * Builds a new XML document under a named root, where each write appends an element named by the
 * key. Writes never replace, so writing one key twice leaves two elements, and the readers then
 * see only the first. toString and toFile serialize the finished document through SkyXmlHelper.
 */
package com.obbetia.utils;

import com.obbetia.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

// <root>
// <key>test1</key>
// <key2><_item_>test2</_item_><_item_>test3</_item_></key2>
// </root>

public class SkyXmlKeyValueWriter implements SkyKeyValueWriter {

	/**
	 * The field initializer runs before the constructor body, so the document exists when the root
	 * is created.
	 */
	private Document document = SkyXmlHelper.createNewDoc();
	private Element root;

	public SkyXmlKeyValueWriter(String rootName) {
		root = document.createElement(rootName);
		document.appendChild(root);
	}

	/**
	 * Always returns true; exceptions from an invalid key name propagate.
	 */
	@Override
	public boolean write(String key, String value) {

		Node valueNode = document.createTextNode(value);
		Node keyNode = document.createElement(key);
		keyNode.appendChild(valueNode);

		root.appendChild(keyNode);

		return true;
	}

	@Override
	public boolean write(String key, byte[] data) {
		try {

			Node valueNode = document.createTextNode(Base64.encodeToString(data));
			Node keyNode = document.createElement(key);
			keyNode.appendChild(valueNode);

			root.appendChild(keyNode);
		} catch (Exception e) {
			Logger.error(e.toString());
			return false;
		}

		return true;
	}

	/**
	 * Each string becomes an _item_ child, matching the layout the readers' readStringList
	 * expects.
	 */
	@Override
	public boolean write(String key, List<String> data) {
		try {
			Node keyNode = document.createElement(key);
			// The key element joins the root before its items are added, so a failure mid-list,
			// such as a null list, leaves a partial element in the document while returning false.
			root.appendChild(keyNode);
			for (String text : data) {

				Node itemNode = document.createElement("_item_");

				Node valueNode = document.createTextNode(text);
				itemNode.appendChild(valueNode);

				keyNode.appendChild(itemNode);
			}

		} catch (Exception e) {
			Logger.error(e.toString());
			return false;
		}

		return true;
	}

	@Override
	public String toString() {
		return SkyXmlHelper.writeToString(document);
	}

	@Override
	public boolean toFile(String targetXmlFile) {
		return SkyXmlHelper.writeToFile(document, targetXmlFile);
	}

	/**
	 * Writes "key", "key1" holding bytes 0 to 99, and "keyList" of four strings, then saves
	 * test.xml.
	 */
	public static void main(String[] args) {

		byte[] bytes = new byte[100];
		for (byte i = 0; i < bytes.length; i++) {
			bytes[i] = i;
		}
		List<String> stringTexts = new ArrayList<String>();
		stringTexts.add("String1");
		stringTexts.add("String2");
		stringTexts.add("String3");
		stringTexts.add("String4");
		SkyXmlKeyValueWriter writer;
		writer = new SkyXmlKeyValueWriter("SkyData");
		writer.write("key", "value");
		writer.write("key1", bytes);
		writer.write("keyList", stringTexts);
		// The timing covers only the toString serialization.
		long begin = System.currentTimeMillis();

		System.out.println(writer.toString());
		System.out.println(System.currentTimeMillis() - begin + " ms");
		writer.toFile("test.xml");
	}
}
