/*
 * Static registry from package name to its SkyThirdPartyResLoader. put replaces an earlier loader
 * for the same name, and getResLoader returns null for an unknown name.
 */
package com.obbetia.utils;

import java.util.HashMap;

public class SkyThirdPartyResManager {

	private static HashMap<String, SkyThirdPartyResLoader> resloaders=new HashMap<String, SkyThirdPartyResLoader>();
	
	public static void put(String packagename, SkyThirdPartyResLoader resloader){
		resloaders.put(packagename, resloader);
	}
	
	public static SkyThirdPartyResLoader getResLoader(String packagename){
		return resloaders.get(packagename);
	}
}
