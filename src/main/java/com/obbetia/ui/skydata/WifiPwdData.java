/*
 * Carries the texts for a Wi-Fi password prompt, a password-length flag, an error message and a
 * callback command with its parameters and service. It converts them to and from a SkyData map.
 * Each key written by toSkyData is read back by deCodeSkyData with the same spelling and case.
 */
package com.obbetia.ui.skydata;

import com.obbetia.defines.SkyModuleDefs;
import com.obbetia.defines.SkyModuleDefs.SKY_SERVICE;
import com.obbetia.framework.SkyData;

public class WifiPwdData extends UIData {
	private String title = "";
	private String userName = "";
	private String name = "";
	private String password = "";
	private String pwd = "";
	/**
	 * Starts true, and each setUIData overload sets it explicitly.
	 */
	private boolean checkPwdLenFlag = true;
	private String btn1 = "";
	private String errorMsg = "";
	/** 错误日志 */
	private String errLog = "";
	/** 回调命令 */
	private String cmd = "";
	/** 回调参数 */
	private String cmdparams = "";
	/** 控制哪个服务的回调 */
	private SkyModuleDefs.SKY_SERVICE cmdService = SKY_SERVICE.SKY_MODULE_UIVIEW_SERVICE;

	public WifiPwdData() {
		super(UIDataTypeDef.TYPE_WIFI_PWD);
	}

	public WifiPwdData(SkyData data) {
		super(data);
	}

	/**
	 * Leaves errorMsg as it was; the longer overload calls this one and then sets errorMsg.
	 */
	public void setUIData(String title, String userName, String name,
			String password, String pwd, String btn1, boolean checkPwdLenFlag) {
		this.title = title;
		this.userName = userName;
		this.name = name;
		this.password = password;
		this.pwd = pwd;
		this.btn1 = btn1;
		this.checkPwdLenFlag = checkPwdLenFlag;
	}

	public void setUIData(String title, String userName, String name,
			String password, String pwd, String btn1, String errorMsg,
			boolean checkPwdLenFlag) {
		setUIData(title, userName, name, password, pwd, btn1, checkPwdLenFlag);
		this.errorMsg = errorMsg;
	}

	public String getTitle() {
		return title;
	}

	public String getUserName() {
		return userName;
	}

	public String getName() {
		return name;
	}

	public String getPassword() {
		return password;
	}

	public String getPwd() {
		return pwd;
	}

	public boolean getCheckPwdLenFlag() {
		return checkPwdLenFlag;
	}

	public String getBtn1() {
		return btn1;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	@Override
	public SkyData toSkyData() {
		SkyData data = new SkyData();
		data.add("type", getType());
		data.add("title", title);
		data.add("userName", userName);
		data.add("name", name);
		data.add("password", password);
		data.add("pwd", pwd);
		data.add("btn1", btn1);
		// The key starts with a capital C here and in deCodeSkyData, so both must change together.
		data.add("CheckPwdLenFlag", checkPwdLenFlag);
		data.add("errorMsg", errorMsg);
		data.add("cmd", getCmd());
		data.add("cmdservice", getService().toString());
		data.add("cmdparams", getCmdparams());
		data.add("errorlog", getErrLog());

		return data;
	}

	@Override
	public void deCodeSkyData(SkyData data) {
		title = data.getString("title");
		userName = data.getString("userName");
		name = data.getString("name");
		password = data.getString("password");
		pwd = data.getString("pwd");
		btn1 = data.getString("btn1");
		// Fields are assigned directly, so any values already set are replaced by what the map
		// returns for each key.
		checkPwdLenFlag = data.getBoolean("CheckPwdLenFlag");
		errorMsg = data.getString("errorMsg");
		// valueOf throws IllegalArgumentException if the service name is not a SKY_SERVICE
		// constant.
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
		// A null cmd keeps the current value, while service and params are stored as passed.
		// toSkyData calls toString on the service, so it must not be null.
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
