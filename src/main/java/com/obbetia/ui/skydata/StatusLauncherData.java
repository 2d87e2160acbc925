/*
 * Wraps a single StatusbarData for the launcher, nesting that item's own SkyData record under the
 * key "statusdata" and rebuilding the item from it on decode.
 */
package com.obbetia.ui.skydata;

import com.obbetia.defines.SkyModuleDefs.SKY_SERVICE;
import com.obbetia.framework.SkyData;

public class StatusLauncherData extends UIData {

	public StatusLauncherData(SkyData skydata){
		super(skydata);
	}
	
	
	public StatusLauncherData(StatusbarData data){
		super(UIDataTypeDef.TYPE_LAUNCHER_STATUS_DATA);
		this.statusData = data;
	}
	@Override
	public SkyData toSkyData() {
		SkyData data = new SkyData();
		data.add("type", getType());
		// statusData must be set or this throws; decoding a record without statusdata leaves it
		// null.
		data.add("statusdata", statusData.toSkyData());
		return data;
	}
	
	@Override
	public void deCodeSkyData(SkyData data) {
		if(data.getSkyData("statusdata") != null){
			// The nested item is built from its record, then deSerialize is called on it to fill
			// its fields.
			statusData = new StatusbarData(data.getSkyData("statusdata"));
			statusData.deSerialize();
		}
	}
	
	/**
	 * These command fields are set through setCmd but are neither written by toSkyData nor read by
	 * deCodeSkyData.
	 */
	private String cmd = "";
	private String cmdparams = "";
	private SKY_SERVICE cmdService = SKY_SERVICE.SKY_MODULE_UIVIEW_SERVICE;
	
	private StatusbarData statusData;
	
	public SKY_SERVICE getService() {
		return this.cmdService;
	}
	
	public void setCmd(String cmd , String cmdparams,SKY_SERVICE cmdService){
		if(cmd != null) {
			this.cmd = cmd;
		}
		this.cmdService = cmdService;
		this.cmdparams = cmdparams;
	}
	
	public StatusbarData getStatusData(){
		return this.statusData;
	}
}
