/*
 * Loads one language file of string resources into a private map, one loader per third-party
 * package, and looks texts up by plain key.
 */
package com.obbetia.utils;

import com.obbetia.logger.Logger;

import java.util.HashMap;
import java.util.List;

public class SkyThirdPartyResLoader {
	private HashMap<String, String> texts=new HashMap<String, String>();
	private List<String> langs;
	private SkyResLoader resLoader=new SkyResLoader();

	public boolean loadTexts(String langFile){
		texts.clear();
		try {
			Logger.i("langFile="+langFile);
			resLoader.load(langFile, "string", texts);
			Logger.info("[" + texts.size() + "] texts loaded");
		} catch (Exception e) {
			Logger.error("Load lang["+langFile+"]failed:"+e.toString());
			return false;			
		}
		return true;
	}	
	
	public String getText(String res_id){
		String str= texts.get(res_id);
		if(str==null){
			Logger.error("No text resource found:"+res_id);
			return res_id;
		}
		return str;
	}
}
