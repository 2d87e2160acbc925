/*
 * Carries two string lists plus a command, its parameters and the service that should handle it,
 * and converts them to and from a SkyData map. toSkyData and deCodeSkyData use fixed keys that
 * must keep matching.
 */
package com.obbetia.ui.skydata;

import com.obbetia.defines.SkyModuleDefs.SKY_SERVICE;
import com.obbetia.framework.SkyData;

import java.util.ArrayList;
import java.util.List;

public class UserShareData extends UIData {
	private String cmd = "";
	private SKY_SERVICE cmdService = SKY_SERVICE.SKY_MODULE_UIVIEW_SERVICE;
	private String cmdparams = "";
	private List<String> list = new ArrayList<String>();
	private List<String> enable_list = new ArrayList<String>();

	public UserShareData() {
		super(UIDataTypeDef.TYPE_USERSHARE_DATA);
	}

	public UserShareData(SkyData recdata) {
		super(recdata);
	}

	public void setIconList(List<String> _list, List<String> _enablelist) {
		// Both lists are stored as the given references, not copied, so later changes by the
		// caller show up here. Nothing checks that the two lists have the same length.
		list = _list;
		enable_list = _enablelist;
	}

	public List<String> getIconList() {
		return list;
	}

	public List<String> getEnableList() {
		return enable_list;
	}

	public void setCmd(String cmd, SKY_SERVICE cmdService) {
		this.cmd = cmd;
		this.cmdService = cmdService;
	}

	public void setCmdparams(String cmdparams) {
		this.cmdparams = cmdparams;
	}

	public String getCmdparams() {
		return this.cmdparams;
	}

	public String getCmd() {
		return this.cmd;
	}

	public SKY_SERVICE getCmdService() {
		return this.cmdService;
	}

	@Override
	public SkyData toSkyData() {
		SkyData data = new SkyData();
		data.add("type", getType());
		data.add("cmd", getCmd());
		data.add("cmdparams", getCmdparams());
		data.add("cmdservice", getCmdService().toString());
		data.add("iconlist", getIconList());
		data.add("enablelist", getEnableList());
		return data;
	}

	@Override
	public void deCodeSkyData(SkyData data) {
		setCmd(data.getString("cmd"),
				SKY_SERVICE.valueOf(data.getString("cmdservice")));
		setCmdparams(data.getString("cmdparams"));
		setIconList(data.getStringList("iconlist"),
				data.getStringList("enablelist"));
	}

}
