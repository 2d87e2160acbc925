/*
 * Command-style payload. Its main fills a sample with a media-service target, a high priority and
 * a JSON-encoded parameter map, then prints it through IMsgData.toString.
 */
package com.obbetia.comet.parser;

import com.alibaba.fastjson.JSON;
import com.obbetia.defines.SkyModuleDefs;
import com.obbetia.framework.SkyCmd;

import java.util.HashMap;

public class DeliveryCommand extends IMsgData {
	public String type;
	public String target;
	public String command;
	public String priority;
	public String params;
	public String extra;
	
	public static void main(String[] args)
	{
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("param1", "value1");
		params.put("param2", "value2");
		
		DeliveryCommand dc = new DeliveryCommand();
		dc.type = "";
		dc.target = SkyModuleDefs.SKY_SERVICE.SKY_MODULE_MEDIA_SERVICE.toString();
		dc.priority = SkyCmd.Priority.HIGH.toString();
		dc.params = JSON.toJSONString(params);
		
		// Lists only the fields declared here, so the inherited type and id are omitted, and the
		// unset command and extra print as null.
		String conString = dc.toString();
		
		System.out.println(""+conString);
	}
}
