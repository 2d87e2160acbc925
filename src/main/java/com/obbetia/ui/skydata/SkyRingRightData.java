/*
 * Carries only a command, its parameters and the target service for a ring right view, writing
 * them into a SkyData record in toSkyData and restoring them in deCodeSkyData through setCmd.
 */
package com.obbetia.ui.skydata;

import com.obbetia.defines.SkyModuleDefs.SKY_SERVICE;
import com.obbetia.framework.SkyData;

public class SkyRingRightData extends UIData {

	public SkyRingRightData() {
		super(UIDataTypeDef.TYPE_RING_RIGHTVIEW);
	}
	
	public SkyRingRightData(SkyData recdata) {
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

	@Override
	public void deCodeSkyData(SkyData data) {
		// valueOf throws when cmdservice is absent or not a constant name, so the record has to
		// come from toSkyData.
		setCmd(data.getString("cmd"), data.getString("cmdparams"),SKY_SERVICE.valueOf(data.getString("cmdservice")));
	}
	
	private String cmd = "";
	private String cmdparams = "";
	private SKY_SERVICE cmdService = SKY_SERVICE.SKY_MODULE_UIVIEW_SERVICE;
	/**
	 * A null cmd keeps the prior value; cmdparams and cmdService are always overwritten.
	 */
	public void setCmd(String cmd , String cmdparams,SKY_SERVICE cmdService){
		if(cmd != null) {
			this.cmd = cmd;
		}
		this.cmdService = cmdService;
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
