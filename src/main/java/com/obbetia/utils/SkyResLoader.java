package com.obbetia.utils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.util.HashMap;

/**
 * Reads an Android-style resource file: each element named tag gives name attribute -> text.
 */
public class SkyResLoader {
	public void load(String file, String tag, HashMap<String, String> out) throws Exception {
		Document doc = SkyXmlHelper.createDocFromFile(file);
		if (doc == null)
			throw new Exception("cannot read " + file);
		NodeList items = doc.getElementsByTagName(tag);
		for (int i = 0; i < items.getLength(); i++) {
			Element e = (Element) items.item(i);
			if (e.hasAttribute("name"))
				out.put(e.getAttribute("name"), e.getTextContent());
		}
	}
}
