/*
 * Carries the state of a login dialog (entered user name and password, an error message with its
 * colour and text size, and the command run on confirm) and converts it to and from a SkyData
 * key/value record. toSkyData writes every field under fixed keys and deCodeSkyData reads the same
 * keys back, so the two key lists must stay in step.
 */
package com.obbetia.ui.skydata;

import com.obbetia.defines.SkyModuleDefs.SKY_SERVICE;
import com.obbetia.framework.SkyData;

/**
 * 登录对话框UIData定义。
 *	<pre>
 *		同步步骤：
 *			1、先调用需同步的属性的set方法
 *			2、然后调用toSkyData函数
 * 		异步步骤：
 *			1、先调用deCodeSkyData解码
 *			2、然后调用需同步接收的属性的get方法
 *	</pre>
 */
public class LoginData extends UIData {

	private String usertxt = "";	//用户名
	private String pwdtxt = "";		//密码
	
	private String errLog = "";		//错误提示信息
	/**
	 * ARGB colour; the default 0xFFFF0000 is opaque red.
	 */
	private int errColor = 0xFFFF0000;	//提示信息颜色
	private int errTextSize = 0;		//文字大小
	
	private String cmd = "";				//用户确定操作的命令
	private String cmdparams = "";			//按钮跳转命令字的参数
	/**
	 * Defaults to the UI view service. It is written as its string form and parsed back with
	 * valueOf, so it must be non-null when toSkyData runs.
	 */
	private SKY_SERVICE cmdService = SKY_SERVICE.SKY_MODULE_UIVIEW_SERVICE;

	public LoginData() {
		super(UIDataTypeDef.TYPE_LOGIN_DATA);
	}
	
	/**
	 * Only hands the record to the superclass; the fields keep their defaults until deCodeSkyData
	 * is called.
	 */
	public LoginData(SkyData recdata) {
		super(recdata);
	}

	@Override
	public SkyData toSkyData() {
		SkyData data = new SkyData();
	    data.add("type", getType());

	    //设置onclick时跳转命令
		data.add("cmd", getCmd());
		data.add("cmdservice", getService().toString());
		data.add("cmdparams", getCmdparams());
		 //逻辑相关属性
		data.add("usertext", getUserNameText());
		data.add("password", getPasswordText());
		//错误log信息和颜色
		data.add("errlog", getErrLog());
		data.add("errcolor", getErrColor());
		data.add("errtextsize", getErrTextSize());
		
		return data;
	}

	/**
	 * SKY_SERVICE.valueOf throws IllegalArgumentException when the cmdservice string names no
	 * constant, and NullPointerException when it is null, so a bad record fails here before the
	 * other fields are read.
	 */
	@Override
	public void deCodeSkyData(SkyData recdata) {
		//onclick时跳转命令
		setCmd(recdata.getString("cmd"), recdata.getString("cmdparams"), SKY_SERVICE.valueOf(recdata.getString("cmdservice")));
		 //逻辑相关属性
		setUserNameText(recdata.getString("usertext"));
		// A null value leaves the current user name or password unchanged, whereas errlog is
		// stored as given, null included.
		setPasswordText(recdata.getString("password"));
		//错误log信息和颜色
		setErrLog(recdata.getString("errlog"));
		setErrColor(recdata.getInt("errcolor"));
		setErrTextSize(recdata.getInt("errtextsize"));
	}

	/**
	 * 设置命令字
	 * @param cmd
	 */
	public void setCmd(String cmd, String cmdparams, SKY_SERVICE service){
		// A null cmd keeps the previous command, but service and params are always overwritten,
		// even with null.
		if (cmd != null) {
			this.cmd= cmd;
		}
		this.cmdService = service;
		this.cmdparams = cmdparams;
	}
	
	/**
	 * 获取命令字
	 */
	public String getCmd() {
		return this.cmd;
	}
	
	public SKY_SERVICE getService() {
		return this.cmdService;
	}
	
	public String getCmdparams() {
		return this.cmdparams;
	}
	
	public String getUserNameText() {
		return this.usertxt;
	}
	
	public String getPasswordText() {
		return this.pwdtxt;
	}
	
	public void setUserNameText(String username) {
		if (username != null) {
			this.usertxt = username;
		}		
	}
	
	public void setPasswordText(String password) {
		if (password != null) {
			this.pwdtxt = password;
		}
	}

	public String getErrLog() {
		return errLog;
	}

	public void setErrLog(String errLog) {
		this.errLog = errLog;
	}

	public int getErrColor() {
		return errColor;
	}

	public void setErrColor(int errColor) {
		this.errColor = errColor;
	}

	public int getErrTextSize() {
		return errTextSize;
	}

	public void setErrTextSize(int errTextSize) {
		this.errTextSize = errTextSize;
	}
}
