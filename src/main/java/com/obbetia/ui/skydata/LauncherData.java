/*
 * Carries launcher state for a UI view: a network status plus a command, its parameters and its
 * target service, written to and read from SkyData under fixed keys.
 */
package com.obbetia.ui.skydata;

import com.obbetia.defines.SkyModuleDefs.SKY_SERVICE;
import com.obbetia.framework.SkyData;

public class LauncherData extends UIData {
	/**
	 * Values for netStatus; the no-argument constructor leaves netStatus at 0, which matches
	 * neither.
	 */
	public static int CONNECTED = 1;
	public static int DISCONNECTED = 2;

	private String cmd = "";
	private String cmdparams = "";
	private SKY_SERVICE cmdService = SKY_SERVICE.SKY_MODULE_UIVIEW_SERVICE;

	private int netStatus;

	public LauncherData() {
		super(UIDataTypeDef.TYPE_LAUNCHER_DATA);

	}

	public LauncherData(int netStatus) {
		super(UIDataTypeDef.TYPE_LAUNCHER_DATA);
		this.netStatus = netStatus;
	}

	public LauncherData(SkyData skydata) {
		super(skydata);
	}

	@Override
	public SkyData toSkyData() {
		SkyData skydata = new SkyData();
		skydata.add("netstatus", netStatus);
		skydata.add("type", getType());
		skydata.add("cmd", getCmd());
		skydata.add("cmdservice", getService().toString());
		skydata.add("cmdparams", getCmdparams());
		return skydata;
	}

	@Override
	public void deCodeSkyData(SkyData skydata) {
		if (skydata != null) {
			netStatus = skydata.getInt("netstatus");
		}

		setCmd(skydata.getString("cmd"), skydata.getString("cmdparams"),
				SKY_SERVICE.valueOf(skydata.getString("cmdservice")));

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

	/**
	 * A null cmd keeps the previous command, while cmdparams and cmdService are replaced in every
	 * case, null included.
	 */
	public void setCmd(String cmd, String cmdparams, SKY_SERVICE cmdService) {
		if (null != cmd) {
			this.cmd = cmd;
		}
		this.cmdService = cmdService;
		this.cmdparams = cmdparams;
	}

	public int getNetStatus() {
		return this.netStatus;
	}

}
