/*
 * Holds the placement, target URL, follow-up command and detail identifiers for a common web view,
 * and converts them to and from a SkyData key/value record. A caller builds it from a URL, then
 * sets size and position with one of the setWidthAndHeight overloads, the command with setCmd, and
 * optional session and detail values. toSkyData writes each field under a fixed key and
 * deCodeSkyData reads the same keys back, finishing with setCmd, so the two must keep their key
 * names in step, including the spelling "hight".
 */
package com.obbetia.ui.skydata;

import android.view.Gravity;

import com.obbetia.defines.SkyModuleDefs.SKY_SERVICE;
import com.obbetia.framework.SkyData;

public class SkyCommonWebData extends UIData {
	private int xAxis = 0 , yAxis = 0;
	/**
	 * Width, height and gravity stay at -1 until one of the setWidthAndHeight overloads assigns
	 * them.
	 */
	private int width = -1, hight = -1 , hide_time = 0, gravity = -1;
	private String url = "";
	private String cmd = "";
	private String cmdparams = "";
	private String session = "";
	private SKY_SERVICE cmdService = SKY_SERVICE.SKY_MODULE_UIVIEW_SERVICE;
	private boolean isDismissOtherView = true;
	private String detail_Id = "";
	private String detail_type = "";
	private String detail_index = "";
	public SkyCommonWebData(SkyData recdata) {
		super(recdata);
	}
	
	public SkyCommonWebData(String url){
		super(UIDataTypeDef.TYPE_COMMON_WEBVIEW);
		this.init(url);
	}
	
	
	/**
	 * Also resets isDismissOtherView to true, so reusing an instance for a new URL drops an
	 * earlier setdisMissPrioprity(false).
	 */
	public void init(String url){
		this.url = url;
		this.isDismissOtherView = true;
	}

	public String getUrl(){
		return this.url;
	}
	
	/**
	 * A null cmd keeps the previous command, which starts as the empty string, while cmdparams and
	 * cmdService are always replaced, even by null.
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
	
	public boolean getdisMissPrioprity(){
		return isDismissOtherView;
	}
	
	public void setdisMissPrioprity(boolean isdismiss){
		this.isDismissOtherView = isdismiss;
	}
	/**
	 * Explicit placement: gravity becomes Gravity.NO_GRAVITY, which marks that the x and y values
	 * given here, not a gravity, describe the position.
	 */
	public void setWidthAndHeight(int xaxis,int yaxis,int width,int hight){
		gravity = Gravity.NO_GRAVITY;
		this.width = width;
		this.hight = hight;
		this.xAxis = xaxis;
		this.yAxis = yaxis;
	}
	
	/**
	 * Gravity placement leaves xAxis and yAxis at their earlier values, 0 unless the four-argument
	 * overload set them.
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
	
	public void setDetailID(String id){
		this.detail_Id = id;
	}
	public String getDetailId(){
		return this.detail_Id;
	}
	
	public void setDetailtype(String type){
		this.detail_type = type;
	}
	public String getDetailType(){
		return this.detail_type;
	}
	
	public void setDetailIndex(String id){
		this.detail_index = id;
	}
	public String getDetailIndex(){
		return this.detail_index;
	}
	

	/**
	 * The type value comes from the base class. cmdservice is written as the enum constant's name,
	 * so getService() must not be null here or toString throws.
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
		data.add("session", session);
		data.add("isdismiss", isDismissOtherView);
		data.add("detailid", getDetailId());
		data.add("detailtype", getDetailType());
		data.add("detailindex", getDetailIndex());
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
		isDismissOtherView = data.getBoolean("isdismiss");
		detail_Id = data.getString("detailid");
		detail_type = data.getString("detailtype");
		detail_index = data.getString("detailindex");
		
		// SKY_SERVICE.valueOf needs the exact constant name written by toSkyData; a missing or
		// unknown name makes it throw rather than fall back to the default service.
		setCmd(data.getString("cmd"), data.getString("cmdparams"), SKY_SERVICE.valueOf(data.getString("cmdservice")));
	}
}
