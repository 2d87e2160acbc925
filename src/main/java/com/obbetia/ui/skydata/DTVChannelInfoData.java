/*
 * Holds the now-and-next programme details shown for a DTV channel, together with a command and
 * its target service, and maps them to and from fixed SkyData keys. showTime is written as a
 * decimal string and parsed back into an int. The command fields default to an empty command aimed
 * at the UI view service until setCmd or deCodeSkyData sets them.
 */
package com.obbetia.ui.skydata;

import com.obbetia.defines.SkyModuleDefs;
import com.obbetia.framework.SkyData;

public class DTVChannelInfoData extends UIData {

	private String channelName;
	private String currentDuration;
	private String currentProgram;
	private String nextDuration;
	private String nextProgram;
	/**
	 * Travels as a string inside SkyData rather than as an int, so both serialization methods must
	 * convert it.
	 */
	private int showTime;
	private String cmd = "";
    private String cmdparams = "";
    /**
     * Default target service, which the field constructor leaves in place along with an empty cmd.
     */
    private SkyModuleDefs.SKY_SERVICE cmdService = SkyModuleDefs.SKY_SERVICE.SKY_MODULE_UIVIEW_SERVICE;

	public DTVChannelInfoData(SkyData recdata) {
		super(recdata);
	}
	
	/**
	 * 
	 * @param channelName 通道名称
	 * @param currentDuration 当前节目播出时间
	 * @param currentProgram 通道当前播放节目名称
	 * @param nextDuration 下一播放节目播出时间
	 * @param nextProgram 通道下一播放节目名称
	 * @param showTime 节目显示时间
	 */
	public DTVChannelInfoData(String channelName, String currentDuration,
							  String currentProgram, String nextDuration,
							  String nextProgram, int showTime) {
		super(UIDataTypeDef.TYPE_DTV_CHANNEL_INFO);
		
		this.channelName = channelName;
		this.currentDuration = currentDuration;
		this.currentProgram = currentProgram;
		this.nextDuration = nextDuration;
		this.nextProgram = nextProgram;
		this.showTime = showTime;
	}
	
	/**
	 * Writes every field. type is written only when set.
	 */
	@Override
	public SkyData toSkyData() {
		SkyData data = new SkyData();
		if (getType() != null)
			data.add("type", getType());
		data.add("channelName", channelName);
		data.add("currentDuration", currentDuration);
		data.add("currentProgram", currentProgram);
		data.add("nextDuration", nextDuration);
		data.add("nextProgram", nextProgram);
		// Written as text, so 15 becomes "15"; deCodeSkyData parses it back with Integer.parseInt.
		data.add("showTime", String.valueOf(showTime));
		data.add("cmd", getCmd());
        data.add("cmdservice", getService().toString());
        data.add("cmdparams", getCmdparams());
		return data;
	}

	@Override
	public void deCodeSkyData(SkyData data) {
		this.channelName = data.getString("channelName");
		this.currentDuration = data.getString("currentDuration");
		this.currentProgram = data.getString("currentProgram");
		this.nextDuration = data.getString("nextDuration");
		this.nextProgram = data.getString("nextProgram");
		String showTimeValue = data.getString("showTime");
		// A missing value keeps the current showTime; a non-numeric string makes parseInt throw
		// NumberFormatException.
		if (showTimeValue != null)
			this.showTime = Integer.parseInt(showTimeValue);
		// valueOf needs "cmdservice" to name a SKY_SERVICE constant, as written by toSkyData.
		setCmd(data.getString("cmd"), data.getString("cmdparams"), SkyModuleDefs.SKY_SERVICE.valueOf( data.getString("cmdservice")));
	}
	
	public String getChannelName() {
		return channelName;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public String getCurrentDuration() {
		return currentDuration;
	}

	public void setCurrentDuration(String currentDuration) {
		this.currentDuration = currentDuration;
	}

	public String getCurrentProgram() {
		return currentProgram;
	}

	public void setCurrentProgram(String currentProgram) {
		this.currentProgram = currentProgram;
	}

	public String getNextDuration() {
		return nextDuration;
	}

	public void setNextDuration(String nextDuration) {
		this.nextDuration = nextDuration;
	}

	public String getNextProgram() {
		return nextProgram;
	}

	public void setNextProgram(String nextProgram) {
		this.nextProgram = nextProgram;
	}

	public int getShowTime() {
		return showTime;
	}

	public void setShowTime(int showTime) {
		this.showTime = showTime;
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
        // A null cmd keeps the current command, while params and service are always overwritten.
        if(cmd != null){
            this.cmd = cmd;
        }
        this.cmdService = service;
        this.cmdparams = cmdparams;
    }
}
