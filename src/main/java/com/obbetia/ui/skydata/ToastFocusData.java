/*
 * Holds a focusable toast with an icon, title, content, up to three button labels, a button count
 * and a command to send. The command goes either to a SKY_SERVICE or to a numeric port, and
 * isthirdPartyMenu picks the mode. toSkyData writes "israndport" followed by either "cmdservice"
 * or "randomport". deCodeSkyData reads the same keys and calls the matching setCmd overload, so
 * the two methods must stay in step.
 */
package com.obbetia.ui.skydata;

import android.util.Log;

import com.obbetia.defines.SkyModuleDefs.SKY_SERVICE;
import com.obbetia.framework.SkyData;

public class ToastFocusData extends UIData {
	/**
	 * Unlike the other strings, icon and title start as null until init or deCodeSkyData sets
	 * them.
	 */
	private String icon;
	private String title;
	private String content = "";
	private String btn1 = "";
	private String btn2 = "";
	private String btn3 = "";
	private int btnNum;
	private String cmd = "";
	private String cmdparams = "";
	private SKY_SERVICE cmdService = SKY_SERVICE.SKY_MODULE_UIVIEW_SERVICE;
	private int mRandomPort = -1;
	private boolean isthirdPartyMenu = false;

	public ToastFocusData(SkyData recdata) {
		super(recdata);
	}

	public ToastFocusData(String icon, String title, String content,
			int btnNum, String strBtn1, String strBtn2, String strBtn3) {
		super(UIDataTypeDef.TYPE_TOASTFOCUS);
		init(icon, title, content, btnNum, strBtn1, strBtn2, strBtn3);
	}

	public void init(String icon, String title, String content, int btnNum,
			String strBtn1, String strBtn2, String strBtn3) {
		Log.v("ui_trace", "toastFocusdata init ");
		this.icon = icon;
		this.title = title;
		this.content = content;
		this.btnNum = btnNum;
		this.btn1 = strBtn1;
		this.btn2 = strBtn2;
		this.btn3 = strBtn3;
	}

	public String getIcon() {
		return this.icon;
	}

	public String getTitle() {
		return this.title;
	}

	public String getContent() {
		return this.content;
	}

	public int getBtnNum() {
		return this.btnNum;
	}

	public String getbtn1() {
		return this.btn1;
	}

	public String getbtn2() {
		return this.btn2;
	}

	public String getbtn3() {
		return this.btn3;
	}

	@Override
	public SkyData toSkyData() {
		SkyData data = new SkyData();
		if (getType() != null)
			data.add("type", getType());
		data.add("icon", getIcon());
		data.add("title", getTitle());
		data.add("content", getContent());
		data.add("btnNum", getBtnNum());
		data.add("btn1", getbtn1());
		data.add("btn2", getbtn2());
		data.add("btn3", getbtn3());
		data.add("israndport", isRandomPort());
		if (!isRandomPort()) {
			data.add("cmdservice", getService().toString());
		} else {
			data.add("randomport", getmRandomPort());

		}
		data.add("cmd", getCmd());
		data.add("cmdparams", getCmdparams());
		return data;
	}

	@Override
	public void deCodeSkyData(SkyData data) {
		if (data.getString("icon") != null)
			this.icon = data.getString("icon");
		if (data.getString("title") != null)
			this.title = data.getString("title");
		if (data.getString("content") != null)
			this.content = data.getString("content");
		// A btnNum of 0, like a null string, leaves the current value in place.
		if (data.getInt("btnNum") != 0)
			this.btnNum = data.getInt("btnNum");
		if (data.getString("btn1") != null)
			this.btn1 = data.getString("btn1");
		if (data.getString("btn2") != null)
			this.btn2 = data.getString("btn2");
		if (data.getString("btn3") != null)
			this.btn3 = data.getString("btn3");
		// The port is read before the mode flag and is only used when the flag is true.
		int randomport = data.getInt("randomport");
		setIsRandomPort(data.getBoolean("israndport"));
		// In port mode, the port-based setCmd changes nothing when the port is 0, so cmd and
		// cmdparams keep their defaults and mRandomPort stays -1.
		if (isRandomPort())
			setCmd(data.getString("cmd"), data.getString("cmdparams"),
					randomport);
		else
			setCmd(data.getString("cmd"), data.getString("cmdparams"),
					SKY_SERVICE.valueOf(data.getString("cmdservice")));
	}

	public String getCmd() {
		return cmd;
	}

	public SKY_SERVICE getService() {
		return cmdService;
	}

	public String getCmdparams() {
		return cmdparams;
	}

	public void setCmd(String cmd, String cmdparams, SKY_SERVICE cmdService) {
		if (cmd != null)
			this.cmd = cmd;
		this.cmdService = cmdService;
		this.cmdparams = cmdparams;
	}

	/**
	 * Only a non-zero port switches on port mode and stores cmd and cmdparams, including nulls;
	 * for example, setCmd("a", "b", 0) changes nothing.
	 */
	public void setCmd(String packagestr, String activityStr, int randomport) {
		if (randomport != 0) {
			mRandomPort = randomport;
			this.cmd = packagestr;
			this.cmdparams = activityStr;
			isthirdPartyMenu = true;
		}
	}

	public boolean isRandomPort() {
		return isthirdPartyMenu;
	}

	private void setIsRandomPort(boolean randomport) {
		isthirdPartyMenu = randomport;
	}

	/**
	 * Sets the port without setting the mode flag, so toSkyData writes the port only after setCmd
	 * with a non-zero port, or a decode, has switched port mode on.
	 */
	public void setRandomPort(int randomport) {
		mRandomPort = randomport;
	}

	public int getmRandomPort() {
		return mRandomPort;
	}
}
