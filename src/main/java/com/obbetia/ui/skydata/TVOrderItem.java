/*
 * Holds the four strings of one TV order row plus an id, serializing them as a SkyData string in
 * toString and parsing that string back in the one-argument constructor.
 */
package com.obbetia.ui.skydata;

import com.obbetia.framework.SkyData;

import java.util.UUID;

public class TVOrderItem{
	
	public TVOrderItem(String serialization){
		SkyData data = new SkyData(serialization);
		
		itemleftStr = data.getString("leftStr");
		itemmiddleStr = data.getString("middleStr");
		itemrightStr = data.getString("rightStr");
		itembtnStr = data.getString("btnStr");
		itemid = data.getString("id");
	}
	public TVOrderItem(String leftStr ,String middleStr ,String rightStr, String btnStr){
		itemleftStr = leftStr;
		itemmiddleStr = middleStr;
		itemrightStr = rightStr;
		itembtnStr = btnStr;
	}
	public String itemleftStr ="";
	public String itemmiddleStr ="";
	public String itemrightStr = "";
	public String itembtnStr = "";
	/**
	 * Each new item gets a random id; the parsing constructor then overwrites it with the stored
	 * id, because field initializers run before the constructor body.
	 */
	public String itemid = UUID.randomUUID().toString();
	
	public String toString(){
		SkyData data = new SkyData();
		data.add("leftStr", itemleftStr);
		data.add("middleStr", itemmiddleStr);
		data.add("rightStr", itemrightStr);
		data.add("btnStr", itembtnStr);
		data.add("id", itemid);
		return data.toString();
	}
}
