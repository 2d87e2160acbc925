/*
 * Holds one player entry record of five string fields and converts it to SkyData, to a fastjson
 * object, and to and from a JSON string. toString and deserialize(String) use the same five keys,
 * so they form a round trip, as main shows. Instances are mutable and reused: both deserialize
 * overloads overwrite fields in place and return this, and clear resets every field to null.
 */
package com.obbetia.user;

import com.alibaba.fastjson.JSON;
import com.obbetia.framework.SkyData;
import com.obbetia.utils.SkyJSONUtil;

import java.util.HashMap;
import java.util.Map;

public class SkyPlayerEntryInfo {

	/**
	 * main stores the constant's toString() text in entry, so entry holds a constant name such as
	 * HITORY.
	 */
	public enum ENTRY_TYPE {
		ONLINE,// 在线视频
		HITORY,// 历史记录
		COLLECT, // 收藏
		SEARCH,// 搜索
		RECOMMEND
	}

	public String id = null;
	public String pkgName = null;
	public String entry = null;
	public String externInfo = null;
	public String systemTime = null;

	public SkyPlayerEntryInfo() {

	}

	public SkyPlayerEntryInfo(String id, String pkgName, String entry) {
		this();

		this.id = id;
		this.pkgName = pkgName;
		this.entry = entry;
	}

	public SkyData toSkyData() {
		SkyData result = new SkyData();

		result.add("id", id);
		result.add("entry", entry);
		result.add("pkgName", pkgName);
		result.add("systemTime", systemTime);
		result.add("externInfo", externInfo);

		return result;
	}

	public Object serialize() {
		Map<String, String> map = new HashMap<String, String>();

		map.put("id", id);
		map.put("entry", entry);
		map.put("pkgName", pkgName);
		map.put("systemTime", systemTime);
		map.put("externInfo", externInfo);

		return JSON.toJSON(map);
	}

	/**
	 * Unlike the String overload, nothing is caught here, so a null data throws.
	 */
	public SkyPlayerEntryInfo deserialize(SkyData data) {

		this.id = data.getString("id");
		this.entry = data.getString("entry");
		this.pkgName = data.getString("pkgName");
		this.systemTime = data.getString("systemTime");
		this.externInfo = data.getString("externInfo");

		return this;
	}

	/**
	 * Any exception is caught and printed, and this is returned anyway. A parse failure leaves
	 * every field unchanged. A non-string JSON value throws ClassCastException at its assignment,
	 * which leaves earlier fields updated and later ones unchanged.
	 */
	public SkyPlayerEntryInfo deserialize(String data) {

		try {
			@SuppressWarnings("unchecked")
			Map<String, String> map = (Map<String, String>) JSON.parseObject(data, Map.class);
			this.id = map.get("id");
			this.entry = map.get("entry");
			this.pkgName = map.get("pkgName");
			this.systemTime = map.get("systemTime");
			this.externInfo = map.get("externInfo");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return this;
	}

	@Override
	public String toString() {

		Map<String, String> map = new HashMap<String, String>();
		map.put("id", id);
		map.put("entry", entry);
		map.put("pkgName", pkgName);
		map.put("systemTime", systemTime);
		map.put("externInfo", externInfo);

		// Output uses the same keys that deserialize(String) reads.
		return SkyJSONUtil.getInstance().compile(map);
	}

	public void clear() {
		id = null;
		entry = null;
		pkgName = null;
		externInfo = null;
		systemTime = null;
	}

	/**
	 * Round trip: builds an entry, turns it into a string with toString, and reads that string
	 * back into a fresh instance.
	 */
	public static void main(String[] args) {
		SkyPlayerEntryInfo info = new SkyPlayerEntryInfo("9527", "com.obbetia.tvos.userservice",
				ENTRY_TYPE.HITORY.toString());
		System.out.println(">>" + info);
		String d = info.toString();

		com.obbetia.user.SkyPlayerEntryInfo info3 = new com.obbetia.user.SkyPlayerEntryInfo();
		info3.deserialize(d);
		System.out.println("pkgName = " + info3.pkgName + ", entry = " + info3.entry);
	}
}
