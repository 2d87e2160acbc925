/*
 * Describes a share web view: its URL, its size with either a gravity or x/y placement, a session
 * string and a command to run, and round-trips these through a SkyData record. toSkyData and
 * deCodeSkyData use the same keys, and the decoder finishes through setCmd, so the null-command
 * rule applies to restored data as well.
 */
package com.obbetia.ui.skydata;

import com.obbetia.defines.SkyModuleDefs.SKY_SERVICE;
import com.obbetia.framework.SkyData;

public class SkyShareWebData extends UIData {
	private int xAxis = 0 , yAxis = 0;
	private int width = -1, hight = -1 , hide_time = 0, gravity = -1;
	private String url = "";
	private String cmd = "";
	private String cmdparams = "";
	private String session = "";
	private SKY_SERVICE cmdService = SKY_SERVICE.SKY_MODULE_UIVIEW_SERVICE;
	
	public SkyShareWebData(SkyData recdata) {
		super(recdata);
	}
	
	public SkyShareWebData(String url){
		super(UIDataTypeDef.TYPE_SHARE_WEBVIEW);
		this.init(url);
	}
	
	
	public void init(String url){
		this.url = url;
	}

	public String getUrl(){
		return this.url;
	}
	
	/**
	 * A null cmd keeps the current command, while cmdparams and cmdService are replaced even when
	 * null.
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
	
	/**
	 * Explicit placement sets gravity back to -1, the same value it holds before any placement is
	 * chosen.
	 */
	public void setWidthAndHeight(int xaxis,int yaxis,int width,int hight){
		gravity = -1;
		this.width = width;
		this.hight = hight;
		this.xAxis = xaxis;
		this.yAxis = yaxis;
	}
	
	/**
	 * xAxis and yAxis keep whatever values they had before this call.
	 */
	public void setWidthAndHeight(int gravity,int width,int hight){
		this.gravity = gravity;
		this.width = width;
		this.hight = hight;
	}
	
	public int getGravity(){
		return gravity;
	}
	
	public int getWebViewHeight(){
		return hight;
	}
	
	public int getWebViewWidth(){
		return width;
	}
	
	public int getWebViewXAxis(){
		return xAxis;
	}
	
	public int getWebViewYAxis(){
		return yAxis;
	}
	
	public String getSession(){
		return this.session;
	}
	
	public void setSession(String session){
		this.session = session;
	}
	
	/**
	 * cmdservice is written as the constant's name, which needs a non-null service.
	 */
	public SkyData toSkyData() {
		SkyData data = new SkyData();
		data.add("type", getType());
		data.add("url", getUrl());
		data.add("cmd", getCmd());
		data.add("cmdservice", getService().toString());
		data.add("cmdparams", getCmdparams());
		data.add("hight", getWebViewHeight());
		data.add("width", getWebViewWidth());
		data.add("gravity", getGravity());
		data.add("xAxis", xAxis);
		data.add("yAxis", yAxis);
		data.add("session", getSession());
		return data;
	}

	@Override
	public void deCodeSkyData(SkyData data) {
		url = data.getString("url");
		hight = data.getInt("hight");
		width = data.getInt("width");
		xAxis = data.getInt("xAxis");
		yAxis = data.getInt("yAxis");
		gravity = data.getInt("gravity");
		session = data.getString("session");
		// valueOf throws if cmdservice is missing or is not a SKY_SERVICE name.
		setCmd(data.getString("cmd"), data.getString("cmdparams"), SKY_SERVICE.valueOf(data.getString("cmdservice")));
	}
}
