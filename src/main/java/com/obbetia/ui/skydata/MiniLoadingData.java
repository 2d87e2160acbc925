/*
 * Describes a small loading indicator window (its gravity, Android window type, text, left and top
 * margins and an optional auto-hide time) plus a click command, and maps these to and from
 * SkyData. The int constructors set placement and window type, setters fill the rest, and
 * toSkyData then encodes. The SkyData constructor leaves the defaults in place until deCodeSkyData
 * copies values back.
 */
package com.obbetia.ui.skydata;

import android.view.Gravity;
import android.view.WindowManager;

import com.obbetia.defines.SkyModuleDefs.SKY_SERVICE;
import com.obbetia.framework.SkyData;

public class MiniLoadingData extends UIData{

	/**
	 * Defaults are Android's centre gravity and the system-alert window type.
	 */
	private int gravity=Gravity.CENTER,windowType=WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
	/**
	 * Auto-hide time; toSkyData writes no time key while it is 0.
	 */
	private int hide_time=0;
	private String text="";
	/**
	 * bottomMargin is the field behind the top-margin getter and setter and is sent under the key
	 * topmargin.
	 */
	private int leftMargin=0, bottomMargin=0;
	private String cmd = "";
	private String cmdparams = "";
	private SKY_SERVICE cmdService = SKY_SERVICE.SKY_MODULE_UIVIEW_SERVICE;
	
	public MiniLoadingData(int gravity,int windowType) {
		super(UIDataTypeDef.TYPE_MINILOADING);
		this.gravity=gravity;
		this.windowType=windowType;
	}
	
	public MiniLoadingData(int gravity, int windowType, int hide_time) {
		super(UIDataTypeDef.TYPE_MINILOADING);
		this.gravity=gravity;
		this.windowType=windowType;
		this.hide_time = hide_time;
	}
	
	/**
	 * Fields stay at their defaults until deCodeSkyData is called.
	 */
	public MiniLoadingData(SkyData data) {
		super(data);
	}
	

	public void setText(String text) {
		this.text=text;
	}
	public String  getText(){
		return text;
	}
	public void setLeftMargin(int leftMargin) {
		this.leftMargin=leftMargin;
	}
	public int getLeftMargin() {
		return leftMargin;
	}
	public void setTopMargin(int topMargin) {
		this.bottomMargin=topMargin;
	}
	public int getTopMargin() {
		return bottomMargin;
	}
	public void setInterval(int time) {
		this.hide_time=time;
	}
	public void setGravity(int gravity) {
		this.gravity=gravity;
	}
	public int getGravity() {
		return gravity;
	}
	public void setWindowType(int windowType) {
		this.windowType=windowType;
	}
	public int getWindowType() {
		return windowType;
	}
	public int getInterval(){
		return hide_time;
	}
	@Override
	public SkyData toSkyData() {
		SkyData data = new SkyData();
		if(getType() != null) {
			data.add("type", getType());
		}
		data.add("gravity", this.getGravity());
		data.add("windowtype", this.getWindowType());
		data.add("text", this.getText());
		data.add("leftmargin", this.getLeftMargin());
		data.add("topmargin", this.getTopMargin());
		// Only a positive interval is written, so the receiver sees no time key for 0 or negative
		// values.
		if (this.getInterval() > 0) {
			data.add("time", this.getInterval());
		}
		
		data.add("cmd", getCmd());
		data.add("cmdservice", getService().toString());
		data.add("cmdparams", getCmdparams());
		return data;
	}

	/**
	 * Reads every key unconditionally, including time, which toSkyData omits when the interval is
	 * not positive. The cmdservice string must name a SKY_SERVICE constant or valueOf throws.
	 */
	@Override
	public void deCodeSkyData(SkyData data) {
		this.setGravity(data.getInt("gravity"));
		this.setWindowType(data.getInt("windowtype"));
		this.setText(data.getString("text"));
		this.setLeftMargin(data.getInt("leftmargin"));
		this.setTopMargin(data.getInt("topmargin"));
		this.setInterval(data.getInt("time"));
		
		//设置onclick时跳转命令
		setCmd(data.getString("cmd"), data.getString("cmdparams"), SKY_SERVICE.valueOf(data.getString("cmdservice")));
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
	 * 设置命令字
	 * @param cmd
	 */
	public void setCmd(String cmd, String cmdparams, SKY_SERVICE service){
		// A null cmd keeps the old command, while params and service are replaced even by null; a
		// null service makes toSkyData throw on toString.
		if (cmd != null) {
			this.cmd= cmd;
		}
		this.cmdService = service;
		this.cmdparams = cmdparams;
	}

}
