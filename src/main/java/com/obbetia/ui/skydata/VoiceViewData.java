/*
 * Wraps a command, its parameters, its handling service and an optional nested SkyData for a voice
 * view, and converts them to and from a flat SkyData map.
 */
package com.obbetia.ui.skydata;

import com.obbetia.defines.SkyModuleDefs.SKY_SERVICE;
import com.obbetia.framework.SkyData;

public class VoiceViewData extends UIData{
	private String cmd = "";
	private String cmdparams = "";
	private SKY_SERVICE cmdService = SKY_SERVICE.SKY_MODULE_UIVIEW_SERVICE;
	private SkyData voiceData = null;
	
	public VoiceViewData() {
		super(UIDataTypeDef.TYPE_VOICE_VIEW_DATA.toString());
	}
	
	public VoiceViewData(SkyData recdata) {
		super(recdata);
	}
	
	public void setCmd(String cmd, String cmdparams, SKY_SERVICE service) {
		// A null cmd keeps the current value, but a null service or params is stored as given.
		// toSkyData then needs a non-null service for its toString call.
		if (cmd != null) {
			this.cmd = cmd;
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
		return cmdparams;
	}
	
	public void setVoiceViewData(SkyData viewData) {
		this.voiceData = viewData;
	}
	
	public SkyData getVoiceViewData() {
		return this.voiceData;
	}
	
	@Override
	public SkyData toSkyData() {
		SkyData data = new SkyData();
		data.add("type", getType());
		data.add("cmd", getCmd());
		data.add("cmdservice", getService().toString());
		data.add("cmdparams", getCmdparams());
		// The nested map travels as its string form. An empty string stands for no data, and
		// deCodeSkyData then leaves voiceData unchanged.
		data.add("voicedata", voiceData != null ? voiceData.toString() : "");
		return data;
	}

	@Override
	public void deCodeSkyData(SkyData data) {
		setCmd(data.getString("cmd"), data.getString("cmdparams"),
				SKY_SERVICE.valueOf(data.getString("cmdservice")));
		String viewdatastr = data.getString("voicedata");
		if (viewdatastr != null && !viewdatastr.equals("")) {
			voiceData = new SkyData(viewdatastr);
		}
	}
	
}
