/*
 * Describes a tip for a pressed side key, stored as the name of a PressedKey constant, plus a
 * command target, and serializes them into SkyData.
 */
package com.obbetia.ui.skydata;

import com.obbetia.defines.SkyModuleDefs.SKY_SERVICE;
import com.obbetia.framework.SkyData;

public class SideKeyTipData extends UIData {

	private String errorMsg;
	private String cmd = "";
	private String cmdparams = "";
	private SKY_SERVICE cmdService = SKY_SERVICE.SKY_MODULE_UIVIEW_SERVICE;

	private String key;

	public SideKeyTipData(SkyData data) {
		super(data);
	}

	public SideKeyTipData(PressedKey key) {
		super(UIDataTypeDef.TYPE_SIDE_KEY_TIP);
		// The enum's default toString gives the constant name, such as "OK"; a null key throws
		// here.
		this.key = key.toString();
	}

	@Override
	public SkyData toSkyData() {
		SkyData data = new SkyData();
		data.add("type", getType());
		data.add("key", key);
		data.add("errorMsg", errorMsg);
		data.add("cmd", getCmd());
		data.add("cmdservice", getService().toString());
		data.add("cmdparams", getCmdparams());
		return data;
	}

	@Override
	public void deCodeSkyData(SkyData data) {
		setCmd(data.getString("cmd"), data.getString("cmdparams"),
				SKY_SERVICE.valueOf(data.getString("cmdservice")));
		key = data.getString("key");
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

	public void setCmd(String cmd, String cmdparams, SKY_SERVICE service) {
		if (cmd != null)
			this.cmd = cmd;
		cmdService = service;
		this.cmdparams = cmdparams;
	}

	public String getKey() {
		return key;
	}

	/**
	 * Keys a tip can name; the constant name, not its position, goes into the "key" entry.
	 */
	public enum PressedKey {
		NULL, UP, DOWN, ADD, REDUCE, OK, MENU, BACK;
	}

}
