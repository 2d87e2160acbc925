/*
 * Carries a Wi-Fi name, a password and a list of encryption modes, plus a callback command, its
 * parameters, its service and an error log. It converts them to and from a SkyData map.
 */
package com.obbetia.ui.skydata;

import com.obbetia.defines.SkyModuleDefs;
import com.obbetia.defines.SkyModuleDefs.SKY_SERVICE;
import com.obbetia.framework.SkyData;

import java.util.ArrayList;

public class WifiNamePwdData extends UIData {
	private String wifiName = "";
	private String wifiPwd = "";
	private ArrayList<String> encryptMode = new ArrayList<String>();
	/**
	 * errorMsg is held only on this object; neither toSkyData nor deCodeSkyData carries it.
	 */
	private String errorMsg = "";
	/** 错误日志 */
	private String errLog = "";
	/** 回调命令 */
	private String cmd = "";
	/** 回调参数 */
	private String cmdparams = "";
	/** 控制哪个服务的回调 */
	private SkyModuleDefs.SKY_SERVICE cmdService = SKY_SERVICE.SKY_MODULE_UIVIEW_SERVICE;

	public WifiNamePwdData() {
		super(UIDataTypeDef.TYPE_WIFI_NAME_PWD);
	}

	public WifiNamePwdData(SkyData data) {
		super(data);
	}

	public void setUIData(String wifiName, String wifiPwd,
			ArrayList<String> encryptMode) {
		this.wifiName = wifiName;
		this.wifiPwd = wifiPwd;
		// The list is stored as the given reference, so the caller's later changes show up here.
		this.encryptMode = encryptMode;
	}

	@Override
	public SkyData toSkyData() {
		SkyData data = new SkyData();
		data.add("type", getType());
		data.add("wifiName", wifiName);
		data.add("wifiPwd", wifiPwd);
		// encryptMode goes in as the whole list under one key and is read back with getStringList.
		data.add("encryptMode", encryptMode);
		data.add("cmd", getCmd());
		data.add("cmdservice", getService().toString());
		data.add("cmdparams", getCmdparams());
		data.add("errorlog", getErrLog());

		return data;
	}

	@Override
	public void deCodeSkyData(SkyData data) {
		wifiName = data.getString("wifiName");
		wifiPwd = data.getString("wifiPwd");
		// The cast needs getStringList to return an actual ArrayList; any other List type throws
		// ClassCastException.
		encryptMode = (ArrayList<String>) data.getStringList("encryptMode");
		// valueOf throws IllegalArgumentException for an unknown service name, and a null cmd
		// keeps the current one.
		setCmd(data.getString("cmd"), data.getString("cmdparams"),
				SKY_SERVICE.valueOf(data.getString("cmdservice")));
		setErrLog(data.getString("errorlog"));
	}

	public String getWifiName() {
		return wifiName;
	}

	public void setWifiName(String wifiName) {
		this.wifiName = wifiName;
	}

	public String getWifiPwd() {
		return wifiPwd;
	}

	public void setWifiPwd(String wifiPwd) {
		this.wifiPwd = wifiPwd;
	}

	public ArrayList<String> getencryptMode() {
		return encryptMode;
	}

	public void setencryptMode(ArrayList<String> encryptMode) {
		this.encryptMode = encryptMode;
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
		// Only cmd is guarded against null. Service and params are stored as passed, and toSkyData
		// needs a non-null service.
		if (cmd != null) {
			this.cmd = cmd;
		}
		this.cmdService = service;
		this.cmdparams = cmdparams;
	}

	public String getErrLog() {
		return errLog;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public void setErrLog(String errLog) {
		this.errLog = errLog;
	}
}
