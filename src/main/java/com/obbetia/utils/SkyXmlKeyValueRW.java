/*
 * Keeps a key-value store as a DOM document. Each key is an element whose value is its text,
 * Base64 text, or a list of _item_ children. The constructor parses XML text, or loads a file and
 * starts a new document under rootName when the file is absent. Reads use the first element with
 * the key's tag anywhere in the tree, and writes replace that element or append one under the
 * root. Changes stay in memory until toFile or toString serializes the document.
 */
package com.obbetia.utils;

import com.obbetia.logger.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

//if source is xml-file, save it or not depend on you
public class SkyXmlKeyValueRW implements SkyKeyValueReader, SkyKeyValueWriter {
	private Document doc;
	private Node root;
	private String sourceFileName;

	/**
	 * A source starting with '<' is parsed as XML text; only the file form sets
	 * sourceFileName.
	 */
	public SkyXmlKeyValueRW(String source, String rootName) {

		if (source.startsWith("<")) {
			doc = SkyXmlHelper.createDocFromString(source);
			root = doc.getDocumentElement();

		} else {
			// create a NEW doc, if cannot find file
			File file = new File(source);
			if (!file.exists()) {
				doc = SkyXmlHelper.createNewDoc();
				root = doc.createElement(rootName);
				doc.appendChild(root);
			} else {
				doc = SkyXmlHelper.createDocFromFile(source);
				// The document element is taken as the root whatever its name; rootName is
				// used only for a new file.
				root = doc.getDocumentElement();
			}

			sourceFileName = source;
		}
	}

	/**
	 * Returns the child tag names of the first element named root, or null if there is none.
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
				// Only nodes named "#text" are skipped, so a comment child would be listed as
				// "#comment".
				if (!item.getNodeName().equals("#text")) {
					String tag=item.getNodeName();
					stringList.add(tag);
				}
			}
		}

		return stringList;
	}

	/**
	 * getTextContent joins all descendant text, so for a list key with items "a" and "b" this
	 * returns "ab".
	 */
	@Override
	public String readString(String key) {
		NodeList nodes = doc.getElementsByTagName(key);
		return nodes.getLength() < 1 ? null : nodes.item(0).getTextContent();
	}

	/**
	 * Returns null for a missing key; otherwise the element's text is decoded with Base64.
	 */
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
	 * Collects the text of each non-text child in order, so whitespace between _item_ elements is
	 * dropped; a missing key gives null.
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
	 * Always returns true: the new node goes under the root when the key is absent, else it takes
	 * the first match's place under that match's own parent.
	 */
	private boolean updateKeyNode(String key, Node newKeyNode) {
		NodeList nodes = doc.getElementsByTagName(key);
		if (nodes.getLength() < 1)
			root.appendChild(newKeyNode);
		else {
			Node oldNode = nodes.item(0);
			// Only the first element with this tag is replaced; later duplicates stay.
			oldNode.getParentNode().replaceChild(newKeyNode, oldNode);
		}
		return true;

	}

	/**
	 * Removes only the first matching element and reports false when the key is absent.
	 */
	private boolean deleteKeyNode(String key) {
		boolean deleted = false;
		NodeList nodes = doc.getElementsByTagName(key);
		if (nodes.getLength() >= 1) {
			Node oldNode = nodes.item(0);
			oldNode.getParentNode().removeChild(oldNode);
			deleted = true;
		}
		return deleted;
	}

	public boolean delete(String key) {
		return deleteKeyNode(key);
	}

	/**
	 * Unlike the byte and list forms, exceptions here, such as an invalid element name, propagate
	 * to the caller.
	 */
	@Override
	public boolean write(String key, String value) {
		Node valueNode = doc.createTextNode(value);
		Node keyNode = doc.createElement(key);
		keyNode.appendChild(valueNode);
		return updateKeyNode(key, keyNode);
	}

	/**
	 * Any exception while encoding or building is logged and gives false, with the document
	 * unchanged.
	 */
	@Override
	public boolean write(String key, byte[] data) {
		try {

			Node valueNode = doc.createTextNode(Base64.encodeToString(data));
			Node keyNode = doc.createElement(key);
			keyNode.appendChild(valueNode);

			return updateKeyNode(key, keyNode);
		} catch (Exception ex) {
			Logger.error(ex.toString());
		}
		return false;
	}

	/**
	 * The list element is fully built before updateKeyNode inserts it, so a failure part way
	 * leaves the document untouched.
	 */
	@Override
	public boolean write(String key, List<String> data) {
		try {
			Node keyNode = doc.createElement(key);

			for (String text : data) {

				Node itemNode = doc.createElement("_item_");

				Node valueNode = doc.createTextNode(text);
				itemNode.appendChild(valueNode);

				keyNode.appendChild(itemNode);
			}

			return updateKeyNode(key, keyNode);

		} catch (Exception e) {
			Logger.error(e.toString());
		}

		return false;
	}

	@Override
	public String toString() {
		return SkyXmlHelper.writeToString(doc);
	}

	/**
	 * sourceFileName is set only in the file form, so for a document parsed from text this passes
	 * null.
	 */
	public boolean toFile() {
		return SkyXmlHelper.writeToFile(doc, sourceFileName);
	}
	@Override
	public boolean toFile(String fileName) {
		return SkyXmlHelper.writeToFile(doc, fileName);
	}

	/**
	 * Reads "key" from test2.xml, removes it and writes the file back.
	 */
	public static void main(String[] args) {
		SkyXmlKeyValueRW reader;
		reader = new SkyXmlKeyValueRW("test2.xml","SkyConfig");
		System.out.println(reader.readString("key"));
		reader.delete("key");
		reader.toFile("test2.xml");

	}
}
