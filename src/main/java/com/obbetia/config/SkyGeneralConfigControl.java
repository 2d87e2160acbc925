/*
 * Reads and edits general_config.xml under the sky directory, the same file SkyGeneralConfig reads
 * at class load. getInstance builds the single instance on its first call, and that call parses
 * the file into a list of name/value entries. getValue and setValue work on that list in memory,
 * and saveXML rewrites the whole file from it, so setGeneralConfig saves after each change. If the
 * file cannot be opened or parsed, the list stays null: lookups return null, and changes and saves
 * do nothing.
 */
package com.obbetia.config;

import android.util.Xml;

import com.obbetia.utils.SkyGeneralConfigData;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class SkyGeneralConfigControl {
	private static final String path = SkyGeneralConfig.SKY_DIR + "/general_config.xml";

	private static SkyGeneralConfigControl instance = null;

	private List<SkyGeneralConfigData> generalConfigData = null;

	private SkyGeneralConfigControl() {
		try {
			generalConfigData = getXMLData(new FileInputStream(path));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the first matching entry's value, or null when the key is absent or nothing was
	 * loaded.
	 */
	public String getValue(String key) {
		String value = null;
		if (generalConfigData == null)
			return value;
		for (SkyGeneralConfigData config : generalConfigData) {
			if (config.getName().equals(key)) {
				value = config.getValue();
				break;
			}
		}

		return value;
	}

	/**
	 * Updates every entry with that name; an unknown key adds nothing.
	 */
	public void setValue(String key, String value) {
		if (generalConfigData == null)
			return;
		for (SkyGeneralConfigData config : generalConfigData) {
			if (config.getName().equals(key))
				config.setValue(value);
		}
	}

	/**
	 * Rewrites the whole file. If nothing was loaded or the path cannot be opened, nothing is
	 * written or logged.
	 */
	public void saveXML() {
		if (generalConfigData == null)
			return;
		try {
			saveXML(generalConfigData, new FileOutputStream(path));
		} catch (FileNotFoundException e) {
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static SkyGeneralConfigControl getInstance() {
		if (instance == null)
			instance = new SkyGeneralConfigControl();
		return instance;
	}

	public void setGeneralConfig(String key, String value) {
		setValue(key, value);
		saveXML();
	}

	private List<SkyGeneralConfigData> getXMLData(InputStream xml)
			throws XmlPullParserException, IOException {
		List<SkyGeneralConfigData> configs = null;
		SkyGeneralConfigData generalConfig = null;
		XmlPullParser pullParser = Xml.newPullParser();
		pullParser.setInput(xml, "UTF-8");
		int event = pullParser.getEventType();
		while (event != XmlPullParser.END_DOCUMENT) {
			switch (event) {
			case XmlPullParser.START_DOCUMENT:
				// START_DOCUMENT is reported first, so the list exists before any add. A file with
				// no config elements yields an empty list.
				configs = new ArrayList<SkyGeneralConfigData>();
				break;
			case XmlPullParser.START_TAG:
				if ("config".equals(pullParser.getName())) {
					// Attributes are read by position, the first as name and the second as value,
					// which matches the order saveXML writes them.
					String name = pullParser.getAttributeValue(0);
					String value = pullParser.getAttributeValue(1);
					generalConfig = new SkyGeneralConfigData();
					generalConfig.setName(name);
					generalConfig.setValue(value);
				}
				break;
			case XmlPullParser.END_TAG:
				if ("config".equals(pullParser.getName())) {
					configs.add(generalConfig);
					generalConfig = null;
				}
				break;
			}
			event = pullParser.next();
		}

		return configs;
	}

	private void saveXML(List<SkyGeneralConfigData> general_config,
			OutputStream out) throws Exception {
		// The root and attribute names written here are the ones SkyGeneralConfig looks for when
		// it reads this file.
		XmlSerializer serializer = Xml.newSerializer();
		serializer.setOutput(out, "UTF-8");
		serializer.startDocument("UTF-8", true);
		serializer.startTag(null, "SkyGeneralCfgs");

		for (SkyGeneralConfigData config : general_config) {
			serializer.startTag(null, "config");

			serializer.attribute(null, "name", config.getName());
			serializer.attribute(null, "value", config.getValue());

			serializer.endTag(null, "config");
		}
		serializer.endTag(null, "SkyGeneralCfgs");
		serializer.endDocument();
		out.flush();
		// Closes the stream passed in, so callers must not reuse it.
		out.close();
	}
}
