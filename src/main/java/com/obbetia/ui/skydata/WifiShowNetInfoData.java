/*
 * Holds what a network-information dialog shows: a title, a list of result lines, a toast message
 * and three button labels, together with a command triple for the action it triggers. toSkyData
 * puts the values into a SkyData record, and deCodeSkyData reads them back from the same keys. The
 * text fields start as empty strings and the list starts as null; decoding replaces a display
 * field only when the record supplies a value for it.
 */
package com.obbetia.ui.skydata;

import com.obbetia.defines.SkyModuleDefs;
import com.obbetia.framework.SkyData;

import java.util.List;

public class WifiShowNetInfoData extends UIData {

	private String title = "";
	private List<String> list  = null;
	private String toast = "";

	private String strBtn1 = "";
	private String strBtn2 = "";
	private String sreBtn3 = "";

	private String cmd = "";
	private String cmdparams = "";
	private SkyModuleDefs.SKY_SERVICE cmdService = SkyModuleDefs.SKY_SERVICE.SKY_MODULE_UIVIEW_SERVICE;

	public WifiShowNetInfoData(SkyData recdata) {
		super(recdata);
	}
	/**
	 * 
	 * @param title 标题
	 * @param list 网路连接结果
	 * @param toast 提示信息
	 * @param strBtn1 按钮1文字 
	 * @param strBtn2 按钮2文字 
	 * @param strBtn3 按钮3文字 
	 */
	public WifiShowNetInfoData(String title, List<String> list, String toast, String strBtn1, String strBtn2, String strBtn3) {
		super(UIDataTypeDef.TYPE_WIFISHOW_NET_INFO);
		this.title = title;
		// The caller's list reference itself is kept, not a copy of it.
		this.list = list;
		this.toast = toast;
		this.strBtn1 = strBtn1;
		this.strBtn2 = strBtn2;
		this.sreBtn3 = strBtn3;
	}
	

	public String getTitle() {
		return title;
	}
	
	public List<String> getList(){
		return list ;
	}
	
	public String getToast(){
		return toast ;
	}

    public String getBtn1(){
    	return strBtn1;
    }
    public String getBtn2(){
    	return strBtn2;
    }
    public String getBtn3(){
    	return sreBtn3;
    }

    
	@Override
	public SkyData toSkyData() {
		SkyData data = new SkyData();
		if (getType() != null) {
			data.add("type", getType());
		}
		
		data.add("title", title);
		data.add("list", list);
		data.add("toast", toast);
		data.add("btn1", strBtn1);
		data.add("btn2", strBtn2);
		data.add("btn3", sreBtn3);
		data.add("cmd", getCmd());
		data.add("cmdservice", getService().toString());
		data.add("cmdparams", getCmdparams());
		return data;
	}

	@Override
	public void deCodeSkyData(SkyData data) {
		
		// Each display key is read, and only a non-null value replaces its field, so a partial
		// record keeps the earlier or default values. The command fields are always replaced
		// through setCmd, and valueOf throws if cmdservice is not a constant name.
		if(data.getString("title")!=null) this.title = data.getString("title");
		if(data.getStringList("list")!=null) this.list = data.getStringList("list");
		if(data.getString("toast")!=null) this.toast = data.getString("toast");
		if(data.getString("btn1")!=null) this.strBtn1 = data.getString("btn1");
		if(data.getString("btn2")!=null) this.strBtn2 = data.getString("btn2");
		if(data.getString("btn3")!=null) this.sreBtn3 = data.getString("btn3");
		setCmd(data.getString("cmd"), data.getString("cmdparams"),SkyModuleDefs.SKY_SERVICE.valueOf(data.getString("cmdservice")));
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

	/**
	 * Only a null cmd is ignored here; the service and params are stored exactly as passed.
	 */
	public void setCmd(String cmd, String cmdparams, SkyModuleDefs.SKY_SERVICE service) {
		if (cmd != null)
			this.cmd = cmd;

		this.cmdService = service;

		this.cmdparams = cmdparams;
	}

}
