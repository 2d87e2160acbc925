/*
 * Holds one shared table of text resources loaded from a language file through SkyResLoader, and
 * resolves "@string/" references against it. It also builds the per-module language directory
 * under RES_DIR.
 */
package com.obbetia.utils;

import com.obbetia.config.SkyGeneralConfig;
import com.obbetia.defines.SkyModuleDefs;
import com.obbetia.logger.Logger;

import java.io.File;
import java.util.HashMap;

public class SkyTextManager {
	private static SkyTextManager manager = null;
	private HashMap<String, String> texts=new HashMap<String, String>();
	private SkyResLoader resLoader=new SkyResLoader();
	private static final String MAPPED_STR_PREFIX="@string/";
	
	/**
	 * Lazily creates a single shared instance on first call.
	 */
	public static SkyTextManager getTextManager(){
		if(manager==null)
			manager=new SkyTextManager();
		return manager;
	}
	public boolean loadTexts(String langFile){
		// The map is cleared before loading, so a failed load leaves it empty or partly filled and
		// getText then misses.
		texts.clear();
		try {
			resLoader.load(langFile, "string", texts);
			Logger.info("[" + texts.size() + "] texts loaded");
		} catch (Exception e) {
			Logger.error("Load lang["+langFile+"]failed:"+e.toString());
			return false;			
		}
		return true;
	}	
	
	public String getText(String res_id){	
		// For "@string/title" the lookup key is "title"; a missing key is logged and returns null,
		// while a string without the prefix is returned unchanged.
		if(res_id.startsWith(MAPPED_STR_PREFIX)){
			int prefixLen=MAPPED_STR_PREFIX.length();
			String str= texts.get(res_id.substring(prefixLen));
			if(str==null){
				Logger.error("No text resource found:"+res_id);
				return str;
			}else
				return str;
		}else
			return res_id;
	}
	
	//return directory: <RES_DIR>/lang/<module name in lower case>
	public static String getLangDir(SkyModuleDefs.SKY_SERVICE service){
		// For SKY_MODULE_MEDIA the name is MEDIA, giving <RES_DIR>/lang/media.
		String name=service.toString().substring("SKY_MODULE_".length());
		String dir = SkyGeneralConfig.getConfig("RES_DIR");
		File f = new File(dir);
		// A missing directory is only logged; the path is still returned.
		if (!f.exists())
			Logger.error("RES_DIR "+dir+" not existed, please changed it in com.obbetia.config.SkyGeneralConfig");
		return dir + "/lang/"+name.toLowerCase();
	}
}
