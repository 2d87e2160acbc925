/*
 * Public, mutable record of an entry point whose fields start as 0 or null and are set directly by
 * callers.
 */
package com.obbetia.system;

import com.obbetia.utils.SkyDataComposer;

public class SkyEnterPointInfo {
	public int id = 0;
	public String country = null;//国家
	public String province = null;//省份
	public String city = null;//城市
	public String operator = null;//运营商
	public String officialURL = null;//正式URL
	public String testURL = null;//测试URL
	/**
	 * Feeds all seven fields to a new SkyDataComposer, each under its own name and in declaration
	 * order, and returns that composer's string.
	 */
	public String toString(){
		SkyDataComposer sdc = new SkyDataComposer();
		sdc.addValue("id", id);
		sdc.addValue("country", country);
		sdc.addValue("province", province);
		sdc.addValue("city", city);
		sdc.addValue("operator", operator);
		sdc.addValue("officialURL", officialURL);
		sdc.addValue("testURL", testURL);
		return sdc.toString();
		
	}
}
