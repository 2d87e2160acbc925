/*
 * Reports the state of a manual DTV channel search, maps it to fixed SkyData keys and decodes it
 * back: a programme string, signal quality and intensity as ints, whether the screen is
 * operatable, and a command with its target service.
 */
package com.obbetia.ui.skydata;

import com.obbetia.defines.SkyModuleDefs;
import com.obbetia.framework.SkyData;

public class DtvChannelManualSearchData extends UIData {

	private String program;
	private int signalQuality;
	private int signalIntensity;
	private boolean operatable;
	private String cmd = "";
    private String cmdparams = "";
    private SkyModuleDefs.SKY_SERVICE cmdService = SkyModuleDefs.SKY_SERVICE.SKY_MODULE_UIVIEW_SERVICE;
	
	public DtvChannelManualSearchData(SkyData recdata) {
		super(recdata);
	}
	
	public DtvChannelManualSearchData(String program, int signalQuality, 
			int signalIntensity, boolean operatable) {
		super(UIDataTypeDef.TYPE_DTV_CHANNEL_MANUAL_SEARCH);
		
		this.program = program;
		this.signalQuality = signalQuality;
		this.signalIntensity = signalIntensity;
		this.operatable = operatable; 
	}
	
	public String getProgram() {
		return program;
	}

	/**
	 * Despite its name, this writes the program field, which getProgram returns and toSkyData
	 * sends as "program".
	 */
	public void setFrequency(String program) {
		this.program = program;
	}

	public int getSignalQuality() {
		return signalQuality;
	}

	public void setSignalQuality(int signalQuality) {
		this.signalQuality = signalQuality;
	}

	public int getSignalIntensity() {
		return signalIntensity;
	}

	public void setSignalIntensity(int signalIntensity) {
		this.signalIntensity = signalIntensity;
	}

	public void setOperatable(boolean o ) {
		this.operatable = o;
	}
	
	public boolean getOperatable() {
		return this.operatable;
	}
	
	@Override
	public SkyData toSkyData() {
		SkyData data = new SkyData();
		if (getType() != null)
			data.add("type", getType());
		data.add("program", program);
		data.add("signal_quality", signalQuality);
		data.add("signal_intensity", signalIntensity);
		// The ints and the boolean go in as native values and are read back with getInt and
		// getBoolean, so the key types must match on both sides.
		data.add("operatable", operatable);
		data.add("cmd", getCmd());
		data.add("cmdservice", getService().toString());
		data.add("cmdparams", getCmdparams());
		return data;
	}

	@Override
	public void deCodeSkyData(SkyData data) {
		this.program = data.getString("program");
		this.signalQuality = data.getInt("signal_quality");
		this.signalIntensity = data.getInt("signal_intensity");
		this.operatable = data.getBoolean("operatable");
		// valueOf needs "cmdservice" to be the exact SKY_SERVICE constant name that toSkyData
		// wrote.
		setCmd(data.getString("cmd"), data.getString("cmdparams"), SkyModuleDefs.SKY_SERVICE.valueOf( data.getString("cmdservice")));
	}
	
	public String getCmd() {
        return cmd;
    }

    public SkyModuleDefs.SKY_SERVICE getService() {
        return cmdService;
    }

    public String getCmdparams() {
        return cmdparams;
    }

    public void setCmd(String cmd, String cmdparams, SkyModuleDefs.SKY_SERVICE service) {
        // A null cmd keeps the current command; params and service are always replaced.
        if(cmd != null){
            this.cmd = cmd;
        }
        this.cmdService = service;
        this.cmdparams = cmdparams;
    }
}
