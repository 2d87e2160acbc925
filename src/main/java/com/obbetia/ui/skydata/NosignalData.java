/*
 * Reports whether the current input source has no signal, along with the source name and a click
 * command, and encodes these into SkyData with a verbose log line on each encode and decode. The
 * two-argument constructor fills source and state for sending. The SkyData constructor is paired
 * with deCodeSkyData on the receiving side.
 */
package com.obbetia.ui.skydata;

import android.util.Log;

import com.obbetia.defines.SkyModuleDefs.SKY_SERVICE;
import com.obbetia.framework.SkyData;

/**
 * 无信号提示UIData定义。
 *	<pre>
 *		同步步骤：
 *			1、先调用需同步的属性的set方法
 *			2、然后调用toSkyData函数
 * 		异步步骤：
 *			1、先调用deCodeSkyData解码
 *			2、然后调用需同步接收的属性的get方法
 *	</pre>
 */
public class NosignalData extends UIData {
	
	private String curSource = "";		//当前场景名称
	/**
	 * Defaults to true, so a record built from SkyData reads as no-signal until decoded.
	 */
	private boolean isNosignal = true;		//当前场景是否无信号
	private String cmd = "";
	private String cmdparams = "";
	private SKY_SERVICE cmdService = SKY_SERVICE.SKY_MODULE_UIVIEW_SERVICE;

	public NosignalData(SkyData data) {
		super(data);
	}
	
	public NosignalData(String curSource, boolean isNosignal) {
		super(UIDataTypeDef.TYPE_NOSIGNAL);
		this.curSource = curSource;
		this.isNosignal = isNosignal;
	}
	
	public String getCurSource() {
		return curSource;
	}
	
	public boolean getIsNoSignal() {
		return isNosignal;
	}

	@Override
	public SkyData toSkyData() {
		Log.v("uidata","NoSignalData toSkyData.");
		SkyData data = new SkyData();
		//设置type
		if(getType() != null) {
			data.add("type", getType());
		}
		//设置数据
		if(curSource != null) {
			data.add("source", curSource);
		}
		data.add("isNosignal", isNosignal);
		data.add("cmd", getCmd());
		data.add("cmdservice", getService().toString());
		data.add("cmdparams", getCmdparams());
		
		return data;
	}

	@Override
	public void deCodeSkyData(SkyData data) {
		Log.v("uidata","NoSignalData deCodeSkyData.");
		// Replaces the source with whatever getString returns for the source key, including when
		// the sender left that key out.
		curSource = data.getString("source");
		isNosignal = data.getBoolean("isNosignal");
		//设置onclick时跳转命令
		setCmd(data.getString("cmd"), data.getString("cmdparams"), SKY_SERVICE.valueOf(data.getString("cmdservice")));
	}
	
	public String getCmd() {
		return cmd;
	}
	public SKY_SERVICE getService() {
		return this.cmdService;
	}
	
	public String getCmdparams() {
		return this.cmdparams;
	}
	
	public void setCmd(String cmd, String cmdparams, SKY_SERVICE service) {
		if (cmd != null) {
			this.cmd = cmd;
		}
		this.cmdService = service;
		this.cmdparams = cmdparams;
	}
}
