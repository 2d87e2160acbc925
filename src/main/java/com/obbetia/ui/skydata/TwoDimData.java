/*
 * Holds a two-dimensional view's width, height and text content together with a command, its
 * parameters and the target service, and converts them to and from SkyData under matching keys.
 */
package com.obbetia.ui.skydata;

import com.obbetia.defines.SkyModuleDefs.SKY_SERVICE;
import com.obbetia.framework.SkyData;

public class TwoDimData extends UIData {

	private int width;
	private int height;
	/**
	 * Null unless set by the three-argument constructor, setContent or deCodeSkyData.
	 */
	private String content;
	private String cmd = "";
	private String cmdparams = "";
	private SKY_SERVICE cmdService = SKY_SERVICE.SKY_MODULE_UIVIEW_SERVICE;

	public TwoDimData(SkyData recdata) {
		super(recdata);
	}

	public TwoDimData() {
		super(UIDataTypeDef.TYPE_TWO_DIMENTION_VIEW);
	}

	public TwoDimData(int _width, int _height, String _content) {
		super(UIDataTypeDef.TYPE_TWO_DIMENTION_VIEW);
		this.width = _width;
		this.height = _height;
		this.content = _content;
	}

	@Override
	public SkyData toSkyData() {
		SkyData data = new SkyData();
		data.add("type", getType());
		data.add("cmd", getCmd());
		data.add("cmdservice", getService().toString());
		data.add("cmdparams", getCmdparams());
		data.add("width", getWidth());
		data.add("height", getHeight());
		data.add("content", getContent());
		return data;
	}

	@Override
	public void deCodeSkyData(SkyData data) {
		// The service name must match a SKY_SERVICE constant name, otherwise valueOf throws
		// IllegalArgumentException.
		setCmd(data.getString("cmd"), data.getString("cmdparams"),
				SKY_SERVICE.valueOf(data.getString("cmdservice")));
		setWidth(data.getInt("width"));
		sethight(data.getInt("height"));
		setContent(data.getString("content"));
	}

	/**
	 * A null cmd keeps the previous value, while cmdparams and cmdService are always replaced.
	 * toSkyData calls toString on the service, so it must be non-null.
	 */
	public void setCmd(String cmd, String cmdparams, SKY_SERVICE cmdService) {
		if (cmd != null)
			this.cmd = cmd;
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

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public String getContent() {
		return content;
	}

	public void setWidth(int _width) {
		this.width = _width;
	}

	/**
	 * Sets height; deCodeSkyData uses it for the "height" key.
	 */
	public void sethight(int _hight) {
		this.height = _hight;
	}

	public void setContent(String _content) {
		this.content = _content;
	}

}
