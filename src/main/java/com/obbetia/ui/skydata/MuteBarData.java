/*
 * Carries only a click command (its name, parameters and target service) for a mute bar view and
 * converts it to and from SkyData; select_name is not part of the encoded record.
 */
package com.obbetia.ui.skydata;

import com.obbetia.defines.SkyModuleDefs.SKY_SERVICE;
import com.obbetia.framework.SkyData;

public class MuteBarData extends UIData{
	
	private String select_name="";
	private String cmd = "";
	private String cmdparams = "";
	private SKY_SERVICE cmdService = SKY_SERVICE.SKY_MODULE_UIVIEW_SERVICE;

	public MuteBarData() {
		super(UIDataTypeDef.TYPE_MUTEBAR_VIEW);
	}
	
	public MuteBarData(SkyData recdata) {
		super(recdata);
	}

	@Override
	public SkyData toSkyData() {
		SkyData data = new SkyData();
	    data.add("type", getType());

		data.add("cmd", getCmd());
		data.add("cmdservice", getService().toString());
		data.add("cmdparams", getCmdparams());
		
		return data;
	}

	/**
	 * Only the command triplet is restored; valueOf throws if cmdservice is missing or names no
	 * SKY_SERVICE constant.
	 */
	@Override
	public void deCodeSkyData(SkyData data) {
		//onclick时跳转命令
		setCmd(data.getString("cmd"), data.getString("cmdparams"), SKY_SERVICE.valueOf(data.getString("cmdservice")));
		
	}
	
	/**
	 * 设置命令字
	 * @param cmd
	 */
	public void setCmd(String cmd, String cmdparams, SKY_SERVICE service){
		// A null cmd keeps the previous one; params and service are always replaced.
		if (cmd != null) {
			this.cmd= cmd;
		}
		this.cmdService = service;
		this.cmdparams = cmdparams;
	}
	
	public String getCmd() {
		return this.cmd;
	}
	
	public SKY_SERVICE getService() {
		return this.cmdService;
	}
	
	public String getCmdparams() {
		return this.cmdparams;
	}

}
