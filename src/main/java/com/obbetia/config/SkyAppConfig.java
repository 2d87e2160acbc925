/*
 * Loads package/value pairs from app_config.xml once, when getInstance first builds the single
 * instance, and groups package names by the AppAttribute names found in their values. Lookups read
 * the in-memory list. setValue changes that list in memory and saveXML rewrites the whole file
 * from it; setGeneralConfig does both, in that order. If the file cannot be opened or parsed, the
 * list stays null, so lookups return null and saves do nothing.
 */
package com.obbetia.config;

import android.util.Log;
import android.util.Xml;

import com.obbetia.utils.SkyAppConfigData;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class SkyAppConfig {
	private static final String TAG = "SkyAppConfig";

	private static SkyAppConfig instance = null;

	private static final String PATH = SkyGeneralConfig.SKY_DIR + "/app_config.xml";

	private List<SkyAppConfigData> appConfigData = null;

	public static enum AppAttribute {
		SYS, TRANS, MYAPP, CLOUDLIFE
	};

	/**
	 * Built only in the constructor. It stays empty when loading failed, so
	 * getStringConfigByAttribute then returns null.
	 */
	private HashMap<AppAttribute, List<String>> appAttributeList = new HashMap<AppAttribute, List<String>>();

	private SkyAppConfig() {
		try {
			appConfigData = getXMLData(new FileInputStream(PATH));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (appConfigData != null) {
			AppAttribute[] attributeArrays = AppAttribute.values();
			if (attributeArrays != null) {
				for (int i = 0; i < attributeArrays.length; i++) {
					Log.i(TAG, "put appAttributeList:" + attributeArrays[i]);
					// Every attribute gets a list first, so the add below never looks up a missing
					// key.
					appAttributeList.put(attributeArrays[i],
							new ArrayList<String>());
				}
			}
			for (SkyAppConfigData item : appConfigData) {
				if (item != null) {
					Log.i(TAG, "packageName:" + item.packageName + "  value:"
							+ item.value);
					if (item.packageName != null && item.value != null) {
						if (attributeArrays != null) {
							for (int i = 0; i < attributeArrays.length; i++) {
								// This is a lowercase substring test, so one value can place a
								// package under several attributes: "trans,myapp" adds it to both
								// TRANS and MYAPP.
								if (item.value.contains(attributeArrays[i]
										.toString().toLowerCase())) {
									appAttributeList.get(attributeArrays[i])
											.add(item.packageName);
								}
							}
						}
					}
				}
			}
			if (attributeArrays != null) {
				for (int i = 0; i < attributeArrays.length; i++) {
					Log.i(TAG, "attribut:" + attributeArrays[i]);
					List<String> appAttributeListItem = appAttributeList
							.get(attributeArrays[i]);
					for (String item : appAttributeListItem) {
						Log.i(TAG, "appAttributeList:" + item);
					}
				}
			}
		}
	}

	/**
	 * The first entry whose name equals packName wins. The result is null when nothing matched or
	 * nothing was loaded.
	 */
	public String getStringConfigByPackName(String packName) {
		String returnString = null;
		if (appConfigData != null)
			for (SkyAppConfigData config : appConfigData) {
				if (config.getName().equals(packName)) {
					returnString = config.getValue();
					break;
				}
			}
		return returnString;
	}

	/**
	 * Returns the loaded list itself, not a copy, so adding or removing items changes what saveXML
	 * writes.
	 */
	public List<SkyAppConfigData> getAllStringConfig() {
		return appConfigData;
	}

	public List<String> getStringConfigByAttribute(AppAttribute configName) {
		return appAttributeList.get(configName);
	}

	/**
	 * Changes every entry with a matching name, in memory only. Unknown keys add nothing, and the
	 * attribute lists are not rebuilt.
	 */
	public void setValue(String key, String value) {
		if (appConfigData != null)
		for (SkyAppConfigData config : appConfigData) {
			if (config.getName().equals(key))
				config.setValue(value);
		}
	}

	/**
	 * Rewrites the whole file from the in-memory list. If nothing was loaded or the path cannot be
	 * opened, nothing is written or logged.
	 */
	public void saveXML() {
		if (appConfigData == null)
			return;
		try {
			saveXML(appConfigData, new FileOutputStream(PATH));
		} catch (FileNotFoundException e) {
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The first call reads the file; later calls return the same object without re-reading it.
	 */
	public static SkyAppConfig getInstance() {
		if (instance == null)
			instance = new SkyAppConfig();
		return instance;
	}

	public void setGeneralConfig(String key, String value) {
		setValue(key, value);
		saveXML();
	}

	private List<SkyAppConfigData> getXMLData(InputStream xml)
			throws XmlPullParserException, IOException {
		List<SkyAppConfigData> configs = null;
		SkyAppConfigData appConfig = null;
		XmlPullParser pullParser = Xml.newPullParser();
		pullParser.setInput(xml, "UTF-8");
		int event = pullParser.getEventType();
		while (event != XmlPullParser.END_DOCUMENT) {
			switch (event) {
			// START_DOCUMENT comes first, so the list exists before any add. A file without app
			// elements gives an empty list, not null.
			case XmlPullParser.START_DOCUMENT:
				configs = new ArrayList<SkyAppConfigData>();
				break;
			case XmlPullParser.START_TAG:
				if ("app".equals(pullParser.getName())) {
					// Attributes are taken by position, the first as name and the second as value,
					// which matches the package-then-value order saveXML writes.
					String name = pullParser.getAttributeValue(0);
					String value = pullParser.getAttributeValue(1);
					appConfig = new SkyAppConfigData();
					appConfig.setName(name);
					appConfig.setValue(value);
				}
				break;
			case XmlPullParser.END_TAG:
				if ("app".equals(pullParser.getName())) {
					configs.add(appConfig);
					appConfig = null;
				}
				break;
			}
			event = pullParser.next();
		}

		return configs;
	}

	private void saveXML(List<SkyAppConfigData> app_config,
			OutputStream out) throws Exception {
		// Writes a BuiltInApp root with one app element per entry, then closes the stream it was
		// given.
		XmlSerializer serializer = Xml.newSerializer();
		serializer.setOutput(out, "UTF-8");
		serializer.startDocument("UTF-8", true);
		serializer.startTag(null, "BuiltInApp");

		for (SkyAppConfigData config : app_config) {
			serializer.startTag(null, "app");

			serializer.attribute(null, "package", config.getName());
			serializer.attribute(null, "value", config.getValue());

			serializer.endTag(null, "app");
		}
		serializer.endTag(null, "BuiltInApp");
		serializer.endDocument();
		out.flush();
		out.close();
	}
}
