/*
 * Wraps single values (a nested SkyData, a string, a string list, an int or a boolean) in a
 * SkyData under one fixed key per type. It also builds request containers for getting and setting
 * environment and configuration values, and reads their replies. Each ToData method creates a new
 * container. Each AddData method writes the same key into the container it is given and returns
 * that container, so calls can be chained. Each FromData method reads the key back and returns
 * null, 0 or false when the container itself is null.
 */
package com.obbetia.service.skydata;

import com.obbetia.framework.SkyData;

import java.util.ArrayList;
import java.util.List;

public class CommonSkyData {

	// SkyData
	public static SkyData skyDataToData(SkyData skydata) {
		SkyData data = new SkyData();
		data.add("skydata", skydata);
		return data;
	}

	public static SkyData skyDataAddData(SkyData data, SkyData skydata) {
		data.add("skydata", skydata);
		return data;
	}

	public static SkyData skyDataFromData(SkyData data) {
		return data != null ? data.getSkyData("skydata") : null;
	}

	// String
	public static SkyData stringToData(String str) {
		SkyData data = new SkyData();
		data.add("string", str);
		return data;
	}

	public static SkyData stringAddData(SkyData data, String str) {
		data.add("string", str);
		return data;
	}

	public static String stringFromData(SkyData data) {
		return (data != null ? data.getString("string") : null);
	}

	// String list
	public static SkyData stringListToData(List<String> strList) {
		SkyData data = new SkyData();
		int i = 0;
		for (String str : strList) {
			data.add("string" + i, str);
			++i;
		}
		data.add("stringSize", i);
		return data;
	}

	/**
	 * Unlike the single-value readers, data must not be null here. Any entry whose getString
	 * result is null is skipped, so the returned list can be shorter than stringSize.
	 */
	public static List<String> stringListFromData(SkyData data) {
		int size = data.getInt("stringSize");
		List<String> strList = new ArrayList<String>();
		for (int i = 0; i < size; ++i) {
			String str = data.getString("string" + i);
			if (str != null) {
				strList.add(str);
			}
		}
		return strList;
	}

	// int
	public static SkyData integerToData(int integer) {
		SkyData data = new SkyData();
		data.add("integer", integer);
		return data;
	}

	public static SkyData integerAddData(SkyData data, int integer) {
		data.add("integer", integer);
		return data;
	}

	public static int integerFromData(SkyData data) {
		return (data != null ? data.getInt("integer") : 0);
	}

	// boolean
	public static SkyData booleanToData(boolean b) {
		SkyData data = new SkyData();
		data.add("boolean", b);
		return data;
	}

	public static SkyData booleanAddData(SkyData data, boolean b) {
		data.add("boolean", b);
		return data;
	}

	public static boolean booleanFromData(SkyData data) {
		return (data != null ? data.getBoolean("boolean") : false);
	}

	// Set environment variables
	public static SkyData setEnvData(String name, String value) {
		SkyData data = new SkyData();
		data.add("envName", name);
		data.add("envValue", value);
		return data;
	}

	// Get environment variables
	public static SkyData getEnvData(String name) {
		SkyData data = new SkyData();
		data.add("envName", name);
		return data;
	}

	/**
	 * Reads the reply side of an environment lookup ("envValue"), while the request built by
	 * getEnvData(String) carries only "envName".
	 */
	public static String getEnvData(SkyData data) {
		return (data != null ? data.getString("envValue") : null);
	}

	// Set configure
	public static SkyData setConfigData(String name, String value) {
		SkyData data = new SkyData();
		data.add("configName", name);
		data.add("configValue", value);
		return data;
	}

	/**
	 * Reads the set-config reply as an int from "retVal", and returns 0 when data is null.
	 */
	public static int setConfigData(SkyData data) {
		return (data != null ? data.getInt("retVal") : 0);
	}

	// Get configure
	public static SkyData getConfigData(String name) {
		SkyData data = new SkyData();
		data.add("configName", name);
		return data;
	}

	/**
	 * Reads the get-config reply from the same "retVal" key as the set-config reply, but as a
	 * string.
	 */
	public static String getConfigData(SkyData data) {
		return (data != null ? data.getString("retVal") : null);
	}
}
