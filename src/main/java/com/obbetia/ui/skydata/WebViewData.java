/*
 * Describes a web view to show: a single url or a list of urls with a start position and count,
 * its size and placement, how long it stays, and the command to send back. toSkyData writes every
 * field whichever init was used, and deCodeSkyData reads all of them. A new field must therefore
 * be added to both methods under the same key.
 */
package com.obbetia.ui.skydata;

import com.obbetia.defines.SkyModuleDefs.SKY_SERVICE;
import com.obbetia.framework.SkyData;

import java.util.ArrayList;
import java.util.List;

public class WebViewData extends UIData {
	private String url = "";
	private int xAxis=0,yAxis=0;
	/**
	 * Width, hight and gravity start at -1 until one of the setWidthAndHeight overloads sets them.
	 */
	private int width = -1;
	private int hight = -1;
	private int hide_time = 0;
	private int gravity = -1;
	private String cmd = "";
	private String cmdparams = "";
	private SKY_SERVICE cmdService = SKY_SERVICE.SKY_MODULE_UIVIEW_SERVICE;
	private List<String> url_List = new ArrayList<String>();
	private int start_at = 0;
	private int count = 0;
	private int webtype = 0;
	private boolean isCollect = false;
	private boolean cankeyevent = false;
	
	/**
	 * @param cankeyevent
	 *            the cankeyevent to set
	 */
	public void setCankeyevent(boolean cankeyevent) {
		this.cankeyevent = cankeyevent;
	}

	/**
	 * @return the cankeyevent
	 */
	public boolean getCankeyevent() {
		return cankeyevent;
	}

	public void setWidthAndHeight(int xAxis,int yAxis,int width, int height) {
		// Placing the view by coordinates resets gravity to -1. The gravity overload below leaves
		// xAxis and yAxis as they were.
		this.gravity = -1;
		this.width = width;
		this.hight = height;
		this.xAxis = xAxis;
		this.yAxis = yAxis;
	}
	
	public void setWidthAndHeight(int gravity,int width, int height) {
		this.gravity = gravity;
		this.width = width;
		this.hight = height;
	}

	/**
	 * Get WebView height
	 */
	public int getWebViewHeight() {
		return this.hight;
	}

	/**
	 * Get WebView width
	 */
	public int getWebViewWidth() {
		return this.width;
	}

	public WebViewData(SkyData recdata) {
		super(recdata);
	}

	public WebViewData(String url) {
		super(UIDataTypeDef.TYPE_WEBVIEW);
		this.init(url);
	}

	public WebViewData(String url, int hide_time) {
		super(UIDataTypeDef.TYPE_WEBVIEW);
		this.init(url, hide_time);
	}

	public WebViewData(List<String> urllist, int count, int start_pos) {
		super(UIDataTypeDef.TYPE_WEBVIEW);
		this.init(urllist, count, start_pos);
	}

	public void init(String content) {
		this.url = content;
	}

	/**
	 * size and start_pos are stored as given, with no check against the list length. This path
	 * also sets webtype back to 0, which the single-url init methods leave untouched.
	 */
	public void init(List<String> urllist, int size, int start_pos) {
		this.url_List = urllist;
		this.start_at = start_pos;
		this.count = size;
		this.setWebType(0);
	}

	/**
	 * hidetime is kept in hide_time, returned by getInterval and sent under the key "time".
	 */
	public void init(String content, int hidetime) {
		this.url = content;
		this.hide_time = hidetime;
	}
	
	public int getWebViewXAxis(){
		return xAxis;
	}
	
	public int getWebViewYAxis(){
		return yAxis;
	}

	public String getUrl() {
		return this.url;
	}

	public List<String> geturlList() {
		return this.url_List;
	}

	public int getstart() {
		return this.start_at;
	}

	public int getcount() {
		return this.count;
	}
	
	public int getGravity(){
		return gravity;
	}

	public int getInterval() {
		return this.hide_time;
	}

	public void setIscollect(boolean _iscollect) {
		this.isCollect = _iscollect;
	}

	public boolean getIscollect() {
		return this.isCollect;
	}

	public void setCmd(String cmd, String cmdparams, SKY_SERVICE service) {
		// A null cmd keeps the current one, while service and params are stored even when null.
		// toSkyData calls toString on the service, so it must not be null.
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

	public int getWebType() {
		return webtype;
	}

	public void setWebType(int _type) {
		this.webtype = _type;
	}

	@Override
	public SkyData toSkyData() {
		SkyData data = new SkyData();
		data.add("urllist",geturlList());
		data.add("count",getcount());
		data.add("startat",getstart());
		data.add("type", getType());
		data.add("time", getInterval());
		data.add("url", getUrl());
		data.add("hight",getWebViewHeight());
		data.add("width", getWebViewWidth());
		data.add("gravity", getGravity());
		data.add("xAxis", xAxis);
		data.add("yAxis", yAxis);
		data.add("webtype", getWebType());
		data.add("cmd", getCmd());
		data.add("cmdservice", getService().toString());
		data.add("cmdparams", getCmdparams());
		data.add("cankeyevent",getCankeyevent());
		data.add("collect", getIscollect());
		return data;
	}

	@Override
	public void deCodeSkyData(SkyData data) {
		// Fields are assigned directly rather than through init or setWidthAndHeight, so gravity
		// keeps the decoded value instead of being reset.
		this.url = data.getString("url");
		this.hide_time = data.getInt("time");
		this.url_List = data.getStringList("urllist");
		this.count = data.getInt("count");
		this.start_at = data.getInt("startat");
		this.hight = data.getInt("hight");
		this.width = data.getInt("width");
		this.xAxis = data.getInt("xAxis");
		this.yAxis = data.getInt("yAxis");
		this.gravity = data.getInt("gravity");
		this.webtype = data.getInt("webtype");
		this.cankeyevent = data.getBoolean("cankeyevent");
		this.isCollect = data.getBoolean("collect");
		// cmd goes through setCmd last, so a null cmd leaves the default empty string. valueOf
		// throws IllegalArgumentException for an unknown service name.
		setCmd(data.getString("cmd"), data.getString("cmdparams"),
				SKY_SERVICE.valueOf(data.getString("cmdservice")));
	}

}
