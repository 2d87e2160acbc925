/*
 * Describes a loading dialog: main content, a loading text, an optional hide interval, and a
 * command with its parameters and service. toSkyData and deCodeSkyData move these fields through
 * SkyData, and several steps log under the ui_debug tag.
 */
package com.obbetia.ui.skydata;

import android.util.Log;

import com.obbetia.defines.SkyModuleDefs.SKY_SERVICE;
import com.obbetia.framework.SkyData;

public class LoadingViewData extends UIData {
	private String content = "";
	private String loadingText = "";
	/**
	 * Returned by getInterval; 0 means no interval was given, and only positive values are written
	 * under the time key.
	 */
	private int hide_time = 0;
	private String cmd = "";
	private String cmdparams = "";
	private SKY_SERVICE cmdService = SKY_SERVICE.SKY_MODULE_UIVIEW_SERVICE;

	public LoadingViewData(SkyData data) {
		super(data);
	}

	/**
	 * Leaves hide_time at 0, so toSkyData writes no time entry for data built this way.
	 */
	public LoadingViewData(String content, String _loadingText) {
		super(UIDataTypeDef.TYPE_LOADINGDIALOG);
		this.content = content;
		this.loadingText = _loadingText;
	}

	public LoadingViewData(String content, String _loadingText, int hide_time) {
		super(UIDataTypeDef.TYPE_LOADINGDIALOG);
		Log.v("ui_debug", "loading view data hide_time :" + hide_time);
		this.content = content;
		this.loadingText = _loadingText;
		this.hide_time = hide_time;
	}

	public String getContent() {
		return this.content;
	}

	public String getloadingText() {
		return this.loadingText;
	}

	public int getInterval() {
		return hide_time;
	}

	@Override
	public SkyData toSkyData() {
		SkyData data = new SkyData();
		// type is written only when non-null, and time only when positive. With hide_time 0 the
		// record has no time key, so decoding it keeps the receiver's current interval.
		if (null != getType())
			data.add("type", getType());
		if (getInterval() > 0)
			data.add("time", getInterval());
		data.add("content", getContent());
		data.add("loadingText", getloadingText());
		data.add("cmd", getCmd());
		data.add("cmdservice", getService().toString());
		data.add("cmdparams", getCmdparams());
		Log.v("ui_debug", "loading view toSkyData cmdService: "
				+ cmdService.toString());
		Log.v("ui_debug", "loading view toSkyData params: " + getCmdparams());
		return data;
	}

	/**
	 * content and loadingText are replaced only when present; otherwise the current values are
	 * kept. hide_time is replaced from "time" only when present; otherwise it keeps its current value.
	 */
	@Override
	public void deCodeSkyData(SkyData data) {
		if (null != data.getString("content")) {
			this.content = data.getString("content");
		}
		if (null != data.getString("loadingText")) {
			this.loadingText = data.getString("loadingText");
		}
		if (null != data.getString("time")) {
			// Integer.parseInt throws NumberFormatException if the time string is not a decimal
			// integer.
			this.hide_time = Integer.parseInt(data.getString("time"));
		}
		setCmd(data.getString("cmd"), data.getString("cmdparams"),
				SKY_SERVICE.valueOf(data.getString("cmdservice")));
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
	 * A null cmd keeps the current command, and params and service are always replaced. The log
	 * line calls cmdService.toString(), so a null service throws NullPointerException here.
	 */
	public void setCmd(String cmd, String cmdparams, SKY_SERVICE cmdService) {
		if (null != cmd) {
			this.cmd = cmd;
		}
		this.cmdService = cmdService;
		this.cmdparams = cmdparams;
		Log.v("ui_debug", "loading view setCmd service: " + cmdService.toString());
		Log.v("ui_debug", "loading view setCmd cmdparams: " + cmdparams);
	}

}
