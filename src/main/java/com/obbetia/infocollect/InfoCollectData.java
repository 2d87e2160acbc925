/*
 * Holds a package name, message and optional extra string for an error report, and converts them
 * to and from SkyData under the keys pkgName, message and extraInfo. sendErrorCmd builds one from
 * a package name and stack text.
 */
package com.obbetia.infocollect;

import com.obbetia.framework.SkyData;

public class InfoCollectData {
	public String message;
	public String pkgName;
	public String extraInfo;
	
	public InfoCollectData(SkyData infoData) {
		pkgName = infoData.getString("pkgName");
		message = infoData.getString("message");
		extraInfo = infoData.getString("extraInfo");
	}
	
	public InfoCollectData(String pkg, String msg) {
		pkgName = pkg;
		message = msg;
	}

	public InfoCollectData(String pkg, String msg, String extra) {
		this(pkg, msg);
		extraInfo = extra;
	}

	public void addExtraInfo(String keyid, String val) {
	}

	public SkyData toSkyData() {
		SkyData data = new SkyData();
		data.add("pkgName", pkgName);
		data.add("message", message);
		data.add("extraInfo", extraInfo);
		return data;
	}

	/**
	 * Parses the string into a SkyData and reads back the same three keys that toSkyData writes.
	 */
	public void deSerialize(String string) {
		SkyData data = new SkyData(string);
		this.pkgName = data.getString("pkgName");
		this.message = data.getString("message");
		this.extraInfo = data.getString("extraInfo");
	}
}
