/*
 * Holds a network info dialog's title, list of lines, toast text, two button labels and a command
 * target, and moves them to and from SkyData. When decoding, each field keeps its current value if
 * its key yields null, except for the command fields, which are always replaced.
 */
package com.obbetia.ui.skydata;

import com.obbetia.defines.SkyModuleDefs.SKY_SERVICE;
import com.obbetia.framework.SkyData;

import java.util.List;

public class ShowNetInfoData extends UIData {

	private String title = "";
	/**
	 * Null until the full constructor or a decoded "list" sets it.
	 */
	private List<String> list = null;
	private String toast = "";
	private String strBtn1 = "";
	private String strBtn2 = "";
	private String cmd = "";
	private String cmdparams = "";
	private SKY_SERVICE cmdService = SKY_SERVICE.SKY_MODULE_UIVIEW_SERVICE;

	public ShowNetInfoData(SkyData data) {
		super(data);
	}

	public ShowNetInfoData(String _title, List<String> _list, String _toast,String _strBtn1,String _strBtn2) {
		super(UIDataTypeDef.TYPE_SHOW_NET_INFO);
		title = _title;
		// The caller's list is stored itself, so later changes to it show in toSkyData.
		list = _list;
		toast = _toast;
		strBtn1 = _strBtn1;
		strBtn2 = _strBtn2;
		
	}
	
	public String getTitle(){
		return title;
	}
	
	public List<String> getList(){
		return list;
	}
	
	public String getToast(){
		return toast;
	}
	
	public String getBtn1(){
		return strBtn1;
	}
	
	public String getBtn2(){
		return strBtn2;
	}

	@Override
	public SkyData toSkyData() {
		SkyData data=new SkyData();
		// "type" is left out when no type is set; the other keys are always written.
		if(getType() != null){
			data.add("type", getType());
		}
		data.add("title", title);
		data.add("list", list);
		data.add("toast", toast);
		data.add("btn1", strBtn1);
		data.add("btn2", strBtn2);
		data.add("cmd", getCmd());
		data.add("cmdservice", getService().toString());
		data.add("cmdparams", getCmdparams());
		return data;
	}

	@Override
	public void deCodeSkyData(SkyData data) {
		if(data.getString("title") != null){
			title=data.getString("title");
		}
		// A missing list keeps the one set before, which may still be null.
		if(data.getStringList("list") != null){
			list=data.getStringList("list");
		}
		if(data.getString("toast") != null){
			toast=data.getString("toast");
		}
		if(data.getString("btn1") != null){
			strBtn1=data.getString("btn1");
		}
		if(data.getString("btn2") != null){
			strBtn2=data.getString("btn2");
		}
		// Throws unless "cmdservice" names a SKY_SERVICE constant.
		setCmd(data.getString("cmd"), data.getString("cmdparams"), SKY_SERVICE.valueOf(data.getString("cmdservice")));
	}

	public String getCmd(){
		return cmd;
	}
	
	public SKY_SERVICE getService(){
		return cmdService;
	}
	
	public String getCmdparams(){
		return cmdparams;
	}
	
	/**
	 * A null cmd keeps the previous one; params and service are stored as given, null included.
	 */
	public void setCmd(String cmd, String cmdparams, SKY_SERVICE service) {
		if (cmd != null)
			this.cmd = cmd;
		cmdService = service;
		this.cmdparams = cmdparams;
	}
}
