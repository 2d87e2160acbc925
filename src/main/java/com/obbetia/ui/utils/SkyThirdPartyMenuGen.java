/*
 * Builds a map from each key constant in SkyThirdCompositeMenuRow to the string that key has in a
 * given XML file. The key list is found by reflection, and lookups go through the shared
 * SkyStringValueReader, which loads the requested file. Results are cached per path in a static
 * map, so each file is read at most once while cached. A failed build returns null and caches
 * nothing, so the next call tries again.
 */
package com.obbetia.ui.utils;

import java.lang.reflect.Field;
import java.util.HashMap;

public class SkyThirdPartyMenuGen {
	
	public static void main (String [] args)
	{
	}
	
	private static HashMap<String, HashMap<String, String>> cachedStrMap = new HashMap<String, HashMap<String,String>>();
	public static HashMap<String, String> generalNewMenu(String xmlpath)
	{
		if (!findTableInCached(xmlpath))
		{
			return generalMenuFromXml(xmlpath);
		}
		else
		{
			return cachedStrMap.get(xmlpath);
		}
	}
	/**
	 * A linear scan equivalent to containsKey on the cache.
	 */
	public static boolean findTableInCached(String xmlpath)
	{
		boolean find = false;
		for(String key : cachedStrMap.keySet())
		{
			if(key.equals(xmlpath))
			{
				find = true;
				break;
			}
		}
		return find;
	}
	
	// Reads every field of SkyThirdPartyMenuDefines.SkyThirdCompositeMenuRow and maps its value to the string from the xml
	private static HashMap<String, String> generalMenuFromXml(String params)
	{

		String xmlpath = params;
		try {
			Class<?> rowcls = Class.forName(SkyThirdPartyMenuDefines.class.getName() + "$" + SkyThirdPartyMenuDefines.skyThirdCompositeMenuRow);
			// newInstance uses the nested class's implicit public no-arg constructor; getFields
			// returns only public fields.
			java.lang.reflect.Field[] rowclsfilelds = rowcls.newInstance().getClass().getFields();
			HashMap<String, String> map = new HashMap<String, String>();
			for (int i = 0 ; i < rowclsfilelds.length; ++i)
			{
				
				Field rowfiled = rowclsfilelds[i];
				// The fields are static, so the argument to get is ignored.
				String value = (String) rowcls.getField(rowfiled.getName()).get(rowcls.getClass());
				map.put(value, SkyStringValueReader.getSkyStringValueReader(xmlpath).getStringValue(value));
			}
			// Only successful builds are stored; every catch path falls through to return null.
			cachedStrMap.put(params, map);
			return map;
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
		return null;
	}
}
