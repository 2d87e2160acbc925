/*
 * Builds a flat "@str:name=value;" string of settings once, at class load, and answers lookups
 * through a SkyDataDecomposer. Built-in directory entries derived from SKY_DIR come first,
 * followed by the entries of general_config.xml, the file SkyGeneralConfigControl edits. Later
 * edits to that file are not re-read.
 */
package com.obbetia.config;

import com.obbetia.utils.SkyDataDecomposer;
import com.obbetia.utils.SkyXmlHelper;

import java.io.File;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SkyGeneralConfig {
	/**
	 * The box's /skydir; the system property "skydir" points it elsewhere (tests, runs on this
	 * machine).
	 */
	public static final String SKY_DIR = System.getProperty("skydir", "/skydir");

	/**
	 * Declared after SKY_DIR and before decomposer, because static fields initialize in text
	 * order.
	 */
	private static String generalConfigs = loadGeneralConfig();
	private static SkyDataDecomposer decomposer = new SkyDataDecomposer(
			generalConfigs);

	private static String loadGeneralConfig() {
		// With the default directory this gives, for example, DB_FILE=/skydir/database/db.data and
		// DB_DIR=/skydir/database/.
		String generalConfigsStr = "@str:" + "SKY_DIR=" + SKY_DIR + ";"
				+ "RES_DIR=" + SKY_DIR + "/res;" + "PLUGIN_DIR=" + SKY_DIR
				+ "/plugins;" + "TEMP_DIR=" + SKY_DIR + "/temp;" + "DB_FILE="
				+ SKY_DIR + "/database/db.data;" + "MENU_DIR=" + SKY_DIR
				+ "/menu;" + "DB_DIR=" + SKY_DIR + "/database/;"
				+ "VOICE_RES_DIR=" + SKY_DIR + "/voice;";
		String configDocPath = SKY_DIR + "/general_config.xml";
		File generalConfig = new File(configDocPath);
		if (generalConfig.exists()) {
			Document doc = SkyXmlHelper.createDocFromFile(configDocPath);
			Node root = doc.getFirstChild();
			if (root.getNodeName().equals("SkyGeneralCfgs")) {
				NodeList items = root.getChildNodes();
				for (int i = 0; i < items.getLength(); i++) {
					Node item = items.item(i);
					if (!item.getNodeName().equals("#text")) {
						generalConfigsStr += item.getAttributes()
								.getNamedItem("name").getNodeValue()
								+ "="
								+ item.getAttributes().getNamedItem("value")
										.getNodeValue() + ";";
					}
				}
			}
		}

		return generalConfigsStr;
	}

	public static String getConfig(String configName) {
		return decomposer.getStringValue(configName);
	}

	/**
	 * Returns 0 when the name is absent. Non-numeric text throws NumberFormatException.
	 */
	public static int getIntConfig(String configName) {
		String value = getConfig(configName);
		if (value == null) {
			return 0;
		} else {
			return Integer.parseInt(value);
		}
	}

	/**
	 * True only for "true" in any letter case; an absent name gives false.
	 */
	public static boolean getBoolConfig(String configName) {
		String value = getConfig(configName);
		return Boolean.parseBoolean(value);
	}
}
