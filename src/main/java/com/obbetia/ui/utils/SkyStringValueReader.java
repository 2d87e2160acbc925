/*
 * Parses an Android-style resources XML into a "@str:name=value;" string and gives it to
 * SkyDataDecomposer, which answers key lookups. One shared reader exists; asking for a different
 * path than the last one reparses that file into the static decomposer. Every reference held by
 * callers therefore answers from the most recently requested file.
 */
package com.obbetia.ui.utils;

import com.obbetia.logger.Logger;
import com.obbetia.utils.SkyDataDecomposer;
import com.obbetia.utils.SkyXmlHelper;

import java.io.File;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SkyStringValueReader {

	
	private static SkyStringValueReader stringvalueReader = null;
	private static String curPath;
	public static void main(String[] args) {
	}

	public static synchronized SkyStringValueReader getSkyStringValueReader(String xmlpath)
	{
		if (stringvalueReader == null)
		{
			stringvalueReader = new SkyStringValueReader(xmlpath);
			curPath = xmlpath;
		}
		else if (!xmlpath.equals(curPath))
		{
			stringvalueReader.reloadXml(xmlpath);
			curPath = xmlpath;
		}
		return stringvalueReader;
	}
	
	public void reloadXml(String xmlpath)
	{
		decomposer = new SkyDataDecomposer(loadStringValues(xmlpath));
	}
	
	private static SkyDataDecomposer decomposer = null;
	private SkyStringValueReader(String xmlpath)
	{
		decomposer = new SkyDataDecomposer(loadStringValues(xmlpath));
	}
	
	
	private String loadStringValues(String pathname)
	{
		// With <string name="ok">OK</string> the result becomes "@str:ok=OK;"; a missing file or
		// wrong root yields just "@str:".
		String valueConfigsStr = "@str:";
		String valuesDocPath = pathname;
		File valuesConfig = new File(valuesDocPath);
		if (false == valuesConfig.exists())
		{
			Logger.e("can not find strings xml.");
		}
		else
		{
			Document doc = SkyXmlHelper.createDocFromFile(valuesDocPath);
			Node root = doc.getFirstChild();

			if (!root.getNodeName().equals("resources"))
			{
				Logger.e("root.getNodeName() is no equals strings");
				return valueConfigsStr;
			}
			NodeList items = root.getChildNodes();
			for (int i = 0; i < items.getLength(); ++i)
			{
				Node item = items.item(i);
				// Whitespace text nodes, comments and other elements are skipped.
				if (item.getNodeName().equals("string"))
				{
					valueConfigsStr += item.getAttributes().getNamedItem("name").getNodeValue() + "="
							+ item.getTextContent() + ";";
				}
			}
		}
		
		return valueConfigsStr;
	}
	
	public String getStringValue(String stringkey)
	{
		return decomposer.getStringValue(stringkey);
	}

	
}
