/*
 * Turns a list of attribute enumerations into display labels, and into a condition string built
 * from the option the user chose for each attribute. Each enumeration entry is a string array:
 * element 0 is shown to the user and element 1 goes into the condition, matching the SHOW_VALUE
 * and SEARCH_VALUE indices.
 */
package com.obbetia.search;

import android.util.Log;

import com.obbetia.api.AttributeEnums;
import com.obbetia.framework.SkyData;

import java.util.ArrayList;
import java.util.List;

public class AttributeFilter {

	static final int SHOW_VALUE = 0;
	static final int SEARCH_VALUE = 1;

	/**
	 * Returns one row per attribute, holding element 0 of each of its entries. A null list gives
	 * null, and an empty list gives a zero-length array.
	 */
	public static String[][] getAttributeEnums(List<AttributeEnums> filter) {
		String[][] fliterString = null;
		Log.i("FILTER", "******************List<AttributeEnums> filter:"
				+ filter);
		if (filter != null) {
			fliterString = new String[filter.size()][];
			for (int i = 0; i < filter.size(); i++) {
				AttributeEnums attr = filter.get(i);
				ArrayList<String[]> hts = attr.GetEnums();
				fliterString[i] = new String[hts.size()];
				SkyData extraData = new SkyData();
				extraData.add("size", hts.size());
				extraData.add("at", 0);
				for (int j = 0; j < hts.size(); j++) {
					fliterString[i][j] = hts.get(j)[0];
					extraData.add("index" + j, j);
					extraData.add("name" + j, hts.get(j)[0]);
				}
			}
		}
		return fliterString;
	}

	/**
	 * 
	 * @param filter
	 * @param userSelectInPut
	 *            以逗号分隔的表示用户选择当前哪一个选项
	 * @return "{"type":"消息","lang":"1"}"
	 */
	public static String generateFilter(List<AttributeEnums> filter,
			String userSelectInPut) {
		String condition = null;
		// A null or empty filter returns null before userSelectInPut is read, so the input may be
		// null in that case.
		if (filter == null || filter.size() == 0) {
			return condition;
		}
		getAttributeEnums(filter);
		Log.i("FILTER", "generateFilter:" + userSelectInPut);
		// The input must hold at least one comma-separated integer per attribute, and each one
		// picks an entry index. With two attributes, "0,2" picks entry 0 of the first and entry 2
		// of the second. Extra fields are ignored; a missing field or a non-numeric field throws.
		String[] fields = userSelectInPut.split(",");
		int[] index = new int[filter.size()];
		for (int i = 0; i < filter.size(); i++) {
			index[i] = Integer.valueOf(fields[i]);
		}
		// A comma is placed before every pair after the first. So attributes type and lang with
		// chosen values x and y give {"type":"x","lang":"y"}.
		String conditionBody = "{";
		for (int i = 0; i < filter.size(); i++) {
			List<String[]> hts = filter.get(i).GetEnums();
			String[] tempStr = hts.get(index[i]);
			if (i == 0) {
				conditionBody += String.format("\"%1$s\":\"%2$s\"",
						filter.get(i).Attribute, tempStr[1]);
			} else {
				conditionBody += ","
						+ String.format("\"%1$s\":\"%2$s\"",
								filter.get(i).Attribute, tempStr[1]);
			}
		}
		condition = conditionBody + "}";
		System.out.println("-----------condition:" + condition);
		return condition;
	}
}
