/*
 * Playback-position record for one item: id, position reached, duration, system time and network
 * speed, all kept as strings. It converts to SkyData, to a fastjson object, and to and from a JSON
 * string. toString and deserialize(String) share keys and round-trip. Unlike the player entry
 * class, deserialize(String) logs failures through Logger instead of printing a stack trace.
 */
package com.obbetia.user;

import com.alibaba.fastjson.JSON;
import com.obbetia.framework.SkyData;
import com.obbetia.logger.Logger;
import com.obbetia.utils.SkyJSONUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SkyUserBufferInfo {

	public String id = null;// 能唯一标识身份的id
	public String memoryTime = null;// 播放到的时间
	public String durationTime = null;// 该视频的时长
	public String systemTime = null;// 系统时间
	public String netSpeed = null;// 当时的网络速度

	public SkyUserBufferInfo() {

	}

	/**
	 * durationTime, systemTime and netSpeed stay null until assigned directly.
	 */
	public SkyUserBufferInfo(String id, String memoryTime) {

		this();
		this.id = id;
		this.memoryTime = memoryTime;
	}

	public SkyData toSkyData() {
		SkyData result = new SkyData();

		result.add("id", id);
		result.add("memoryTime", memoryTime);
		result.add("durationTime", durationTime);
		result.add("systemTime", systemTime);
		result.add("netSpeed", netSpeed);

		return result;
	}

	public Object serialize() {
		Map<String, String> map = new HashMap<String, String>();

		map.put("id", id);
		map.put("memoryTime", memoryTime);
		map.put("durationTime", durationTime);
		map.put("systemTime", systemTime);
		map.put("netSpeed", netSpeed);

		return JSON.toJSON(map);
	}

	/**
	 * Exceptions are not caught here, so a null data throws.
	 */
	public SkyUserBufferInfo deserialize(SkyData data) {
		this.id = data.getString("id");
		this.memoryTime = data.getString("memoryTime");
		this.durationTime = data.getString("durationTime");
		this.systemTime = data.getString("systemTime");
		this.netSpeed = data.getString("netSpeed");

		return this;
	}

	/**
	 * A parse failure leaves all fields unchanged, and absent keys become null. A non-string JSON
	 * value, such as a numeric netSpeed, throws ClassCastException at its assignment. That
	 * exception is caught, so earlier fields are updated and later ones keep their old values.
	 */
	public SkyUserBufferInfo deserialize(String data) {

		try {
			@SuppressWarnings("unchecked")
			Map<String, String> map = (Map<String, String>) JSON.parseObject(data, Map.class);

			this.id = map.get("id");
			this.memoryTime = map.get("memoryTime");
			this.durationTime = map.get("durationTime");
			this.systemTime = map.get("systemTime");
			this.netSpeed = map.get("netSpeed");
		} catch (Exception e) {
			Logger.e("gqw-u, Exception = " + e.getMessage());
		}

		return this;
	}

	@Override
	public String toString() {

		Map<String, String> map = new HashMap<String, String>();
		map.put("id", id);
		map.put("memoryTime", memoryTime);
		map.put("durationTime", durationTime);
		map.put("systemTime", systemTime);
		map.put("netSpeed", netSpeed);

		// Produces the JSON form that deserialize(String) reads.
		return SkyJSONUtil.getInstance().compile(map);
	}

	/**
	 * Lets one instance be reused for another record.
	 */
	public void clear() {
		id = null;
		memoryTime = null;
		durationTime = null;
		systemTime = null;
		netSpeed = null;
	}

	/**
	 * The second block reassigns fields on info, not info2, so info2 prints with only id and
	 * memoryTime set.
	 */
	public static void main(String[] args) {

		com.obbetia.user.SkyUserBufferInfo info2;
		new ArrayList<String>();

		com.obbetia.user.SkyUserBufferInfo info = new com.obbetia.user.SkyUserBufferInfo("9527", "10:34");
		info.netSpeed = "352";
		info.systemTime = "" + System.currentTimeMillis();
		info.durationTime = "600";

		info2 = new com.obbetia.user.SkyUserBufferInfo("953427", "1f0:34");
		info.netSpeed = "3c52";
		info.systemTime = "" + System.currentTimeMillis();
		info.durationTime = "60vcx0";

		String d = info.toString();
		System.out.println(info.toString());
		System.out.println(info2.toString());

	}
}
