/*
 * Carries a selected local name together with a command, its parameters and its target service. It
 * moves them through SkyData under the keys type, cmd, cmdservice, cmdparams and selectname.
 */
package com.obbetia.ui.skydata;

import com.obbetia.defines.SkyModuleDefs.SKY_SERVICE;
import com.obbetia.framework.SkyData;

public class LocalNameData extends UIData {
	private String select_name = "";
	private String cmd = "";
	private String cmdparams = "";
	private SKY_SERVICE cmdService = SKY_SERVICE.SKY_MODULE_UIVIEW_SERVICE;

	public LocalNameData() {
		super(UIDataTypeDef.TYPE_LOCALNAME_DATA);
	}

	public LocalNameData(SkyData recdata) {
		super(recdata);
	}

	@Override
	public SkyData toSkyData() {
		SkyData data = new SkyData();
		data.add("type", getType());
		data.add("cmd", getCmd());
		data.add("cmdservice", getService().toString());
		data.add("cmdparams", getCmdparams());
		data.add("selectname", getLocalName());
		return data;
	}

	@Override
	public void deCodeSkyData(SkyData recdata) {
		// Command fields are decoded first. setLocalNameText ignores a missing selectname, so the
		// current name, initially empty, stays.
		setCmd(recdata.getString("cmd"), recdata.getString("cmdparams"),
				SKY_SERVICE.valueOf(recdata.getString("cmdservice")));
		setLocalNameText(recdata.getString("selectname"));
	}

	/**
	 * A null cmd keeps the current command; cmdparams and cmdService are replaced in every case.
	 */
	public void setCmd(String cmd, String cmdparams, SKY_SERVICE cmdService) {
		if (null != cmd) {
			this.cmd = cmd;
		}
		this.cmdService = cmdService;
		this.cmdparams = cmdparams;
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

	public void setLocalNameText(String name) {
		if (name != null) {
			this.select_name = name;
		}
	}

	public String getLocalName() {
		return this.select_name;
	}

}
