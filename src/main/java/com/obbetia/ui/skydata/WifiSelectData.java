/*
 * Represents a Wi-Fi network entry that can hold child entries, forming a tree that is turned into
 * a SkyData map and back. toSkyData writes each child recursively as a nested map under "child0",
 * "child1" and so on, plus "childcount". deCodeSkyData rebuilds each child through UIDataFactory,
 * and the callback command, parameters, service and error log travel with each node.
 */
package com.obbetia.ui.skydata;

import com.obbetia.defines.SkyModuleDefs.SKY_SERVICE;
import com.obbetia.framework.SkyData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WifiSelectData extends UIData {
	private List<WifiSelectData> list = null;
	private String wifiName = "";
	private int isEncrypt = 0;
	private int level = 0;
	private int index = 0;
	/** 错误日志 */
	private String errLog = "";
	/** 回调命令 */
	private String cmd = "";
	/** 回调参数 */
	private String cmdparams = "";
	/** 控制哪个服务的回调 */
	private SKY_SERVICE cmdService = SKY_SERVICE.SKY_MODULE_UIVIEW_SERVICE;

	public WifiSelectData() {
		super(UIDataTypeDef.TYPE_WIFISELECT);
		list = new ArrayList<WifiSelectData>();
	}

	public WifiSelectData(SkyData recdata) {
		super(recdata);
		list = new ArrayList<WifiSelectData>();
	}

	/**
	 * This is an overload, not an override: Java picks it only when the argument's static type is
	 * WifiSelectData, and it returns true in every case.
	 */
	public boolean add(WifiSelectData data) {
		list.add(data);
		return true;
	}

	@Override
	public boolean remove(UIData uidata) {
		boolean removed = false;
		// List.remove takes out only the first element equal to uidata.
		if (list.contains(uidata)) {
			list.remove(uidata);
			removed = true;
		}
		return removed;
	}

	public boolean isLeaf() {
		boolean isLeaf = false;
		if (list.size() == 0) {
			isLeaf = true;
		}
		return isLeaf;
	}

	public List<WifiSelectData> getChildList() {
		return list;
	}

	public void setWifiName(String wifiName) {
		this.wifiName = wifiName;
	}

	public String getWifiName() {
		return this.wifiName;
	}

	public void setIsEncrypt(int isEncrypt) {
		this.isEncrypt = isEncrypt;
	}

	public int getIsEncrypt() {
		return this.isEncrypt;
	}

	public void setlevel(int level) {
		this.level = level;
	}

	public int getLevel() {
		return this.level;
	}

	@Override
	public SkyData toSkyData() {
		SkyData data = new SkyData();
		// type is written only when set, so a node whose type is null produces a map with no type
		// key.
		if (getType() != null)
			data.add("type", getType());
		data.add("wifiName", getWifiName());
		data.add("isEncrypt", getIsEncrypt());
		data.add("level", getLevel());
		data.add("cmd", getCmd());
		data.add("cmdservice", getService().toString());
		data.add("cmdparams", getCmdparams());
		Iterator<WifiSelectData> iter = list.iterator();
		int i = 0;
		while (iter.hasNext()) {
			data.add("child" + i, iter.next().toSkyData());
			i++;
		}
		data.add("childcount", i);
		data.add("errorlog", errLog);
		return data;
	}

	@Override
	public void deCodeSkyData(SkyData data) {
		setWifiName(data.getString("wifiName"));
		setIsEncrypt(data.getInt("isEncrypt"));
		setlevel(data.getInt("level"));
		int i = data.getInt("childcount");
		// Children are appended to the current list, and the cast throws ClassCastException if the
		// factory builds another UIData type.
		for (int j = 0; j < i; j++) {
			SkyData childdata = data.getSkyData("child" + j);
			UIData childuidata = UIDataFactory.getUIData(childdata);
			list.add((WifiSelectData) childuidata);
		}
		setCmd(data.getString("cmd"), data.getString("cmdparams"),
				SKY_SERVICE.valueOf(data.getString("cmdservice")));
		setErrLog(data.getString("errorlog"));
	}

	public String getCmd() {
		return this.cmd;
	}

	public SKY_SERVICE getService() {
		return this.cmdService;
	}

	public String getCmdparams() {
		return cmdparams;
	}

	public void setCmd(String cmd, String cmdparams, SKY_SERVICE service) {
		// A null cmd keeps the current one, while service and params are stored as passed.
		// toSkyData needs a non-null service.
		if (cmd != null) {
			this.cmd = cmd;
		}
		this.cmdService = service;
		this.cmdparams = cmdparams;
	}

	public String getErrLog() {
		return errLog;
	}

	public void setErrLog(String errLog) {
		this.errLog = errLog;
	}
}
