/*
 * Models an on/off menu entry on top of BaseMenuItemData, adding the switch state, a list of
 * associated ids, a wait-state flag and an optional picture id that replaces the default on/off
 * labels. toSkyData writes the base item fields plus these, choosing between a random port and a
 * named service for the command, and deCodeSkyData restores them in the same shape. main shows the
 * round trip through a string and deSerialize.
 */
package com.obbetia.ui.skydata;

import com.obbetia.defines.SkyModuleDefs.SKY_SERVICE;
import com.obbetia.framework.SkyData;

import java.util.ArrayList;
import java.util.List;

public class SwitchMenuData extends BaseMenuItemData{
	private boolean onOrOff = true;
	/**
	 * The list-taking constructor and setAssociateList replace null with an empty list; the
	 * picture constructor leaves this field null, and decoding assigns whatever getStringList
	 * returns.
	 */
	private List<String> associateList;
	
	private boolean isWaitState = false; //判断其是否是等待状态
	private String switchPictureID = "";//开关/选择描述；需要配置图片
	private boolean isDefaultSwitchType = true;//默认使用“开”、“关”提示
	
	public SwitchMenuData(SkyData data){
		super(data);
	}
	public SwitchMenuData(boolean onOrOff, List<String> associatelist) {
		super(UIDataTypeDef.TYPE_MENU_SWITCH);
		this.onOrOff = onOrOff;
		if(associatelist==null){
			associateList = new ArrayList<String>();
		}else{
			associateList = associatelist;
		}
	}
	//添加图片类型才使用(true/false,id)
	public SwitchMenuData(boolean onOrOff,String switchPicture) {
		super(UIDataTypeDef.TYPE_MENU_SWITCH);
		this.onOrOff = onOrOff;
		isDefaultSwitchType = false;
		setSwitchPictureID(switchPicture);
	}
	public void setAssociateList(List<String> associateList){
		if(associateList==null){
			this.associateList = new ArrayList<String>();
		}else{
			this.associateList = associateList;
		}
	}
    
	@Override
	public SkyData toSkyData() {
		SkyData data = new SkyData();
		data.add("type", getType());
		
		data.add("cmd", getCmd());
		data.add("israndport", isRandomPort());
		// Only one of randomport or cmdservice is written, chosen by the israndport flag, and
		// deCodeSkyData reads the same flag to pick the matching setCmd overload.
		if(isRandomPort()){
			data.add("randomport",getmRandomPort());
		}else{
			data.add("cmdservice", getService().toString());
		}
		data.add("cmdparams", getCmdparams());
		data.add("disableicon", getDisableicon());
		data.add("id", getId());
		data.add("onfocusicon", getOnfocusicon());
		data.add("title", getTitle());
		data.add("titleid", getTitleId());
		data.add("unfocusicon", getUnfocusicon());
		data.add("enabled", isEnabled());
		data.add("associateList", associateList);
		data.add("onOrOff", onOrOff);
		data.add("change_state", getChange_state());
		
		data.add("isdefaultswitchtype", isDefaultSwitchType);
		data.add("switchpictureid", getSwitchPictureID());
		data.add("isWaitState", getIsWaitState());
		return data;
	}
	
	@Override
	public void deCodeSkyData(SkyData data) {
		// The port is read before the flag is checked; it is only used when israndport is true.
		int port = data.getInt("randomport");
		setIsRandomPort(data.getBoolean("israndport"));
		if(isRandomPort()){
			setCmd(data.getString("cmd"), data.getString("cmdparams"), port);
		}else{
			setCmd(data.getString("cmd"), data.getString("cmdparams"), SKY_SERVICE.valueOf(data.getString("cmdservice")));
		}
		
		setDisableicon(data.getString("disableicon"));
		setId(data.getString("id"));
		setOnfocusicon(data.getString("onfocusicon"));
		setTitle(data.getString("title"));
		setTitleId(data.getString("titleid"));
		setUnfocusicon(data.getString("unfocusicon"));
		enabled(data.getBoolean("enabled"));
		setChange_state(data.getBoolean("change_state"));
		associateList = data.getStringList("associateList");
		setOnOrOff(data.getBoolean("onOrOff"));
		
		// Only a false flag takes the picture path; any other value leaves the picture id and the
		// default type as they are.
		if(data.getBoolean("isdefaultswitchtype") == false){
			isDefaultSwitchType = false;
			setSwitchPictureID(data.getString("switchpictureid"));
		}
		setIsWaitState(data.getBoolean("isWaitState"));
	}

	public List<String> getAssociateUIDataIdList() {
		return associateList;
	}

	public boolean isOn() {
		return onOrOff;
	}
	
	public void setOnOrOff(boolean onOrOff){
		this.onOrOff = onOrOff;
	}
	
	public void setIsWaitState(boolean isWait){
		this.isWaitState = isWait;
	}
	
	public boolean getIsWaitState(){
		return this.isWaitState;
	}

	/**
	 * Round trip: the data is serialized to a string, parsed into a new SkyData, and deSerialize
	 * fills a second instance from it; the two prints show the picture id and the default-type
	 * flag of that restored copy.
	 */
	public static void main(String[] args){
		List<String> associatelists = new ArrayList<String>();
		associatelists.add("1222");
		associatelists.add("444");
		SwitchMenuData switchMenudata = new SwitchMenuData(false,associatelists);
		SkyData myData = new SkyData(switchMenudata.toSkyData().toString());
		
		SwitchMenuData newSwitchMenuData = new SwitchMenuData(myData);
		newSwitchMenuData.deSerialize();
		
		System.out.println(newSwitchMenuData.getSwitchPictureID());
		System.out.println(newSwitchMenuData.isDefaultSwitchType());
	}
	public String getSwitchPictureID() {
		return switchPictureID;
	}
	/**
	 * Setting any picture id, even an empty one, switches off the default on/off labels.
	 */
	public void setSwitchPictureID(String switchPictureID) {
		this.switchPictureID = switchPictureID;
		this.isDefaultSwitchType = false;
	}
	public boolean isDefaultSwitchType() {
		return isDefaultSwitchType;
	}
}
