/*
 * Holds the attributes of one menu entry as public fields, filled by SkyXMLDocment. Only name,
 * target and command are written by toString() and read back by the SkyData constructor, so the
 * other fields keep their defaults after that round trip.
 */
package com.obbetia.tvos.context.menu;

import com.obbetia.framework.SkyData;

public class SkyXmlDataItem {
	public String name = null;
	public String command = null;
	public String target = null;
	public boolean isFlipOutMenu = false;

	public String adpter = null;
	public boolean checknet = false;
	public int switchtype = 0;

	/**
	 * Unlike the other flags, this one defaults to true.
	 */
	public boolean isFromPlugin = true;
	public boolean isNeedResendUidata = false;
	public enum DisplayMode{
		COMMON, DIALOG
	}
	public DisplayMode displayMode = DisplayMode.COMMON;	//0:返回给UIdata的通用方式, 1:单独处理的方式(比如弹框)

	public String xmlPath = null;

	public String nextStepShowUIType = "";

	public SkyXmlDataItem() {
	}

	public SkyXmlDataItem(String xmldata) {
		// Null or empty input leaves every field at its default.
		if (xmldata == null || xmldata == "")
			return;
		SkyData item = new SkyData(xmldata);
		name = item.getString("name");
		target = item.getString("target");
		command = item.getString("command");
	}

	public String toString() {
		SkyData data = new SkyData();
		data.add("name", name);
		data.add("target", target);
		data.add("command", command);
		return data.toString();
	}
}
