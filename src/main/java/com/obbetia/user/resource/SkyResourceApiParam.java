/*
 * Plain holder for the inputs SkyResourceApi turns into a MEDIA_ACTION media item: cooperation id,
 * resource id, name, icon URL and action. Fields are public and read directly there.
 */
package com.obbetia.user.resource;

public class SkyResourceApiParam {
	/**
	 * constuctId places the cooperation id before the resource id, so these values prefix every
	 * generated item id.
	 */
	public static final String COOPERATION_IQIYI = "0001";
	public static final String COOPERATION_VOOLE = "0002";
	
	public String cooperationId;
	public String resourceId;
	public String resourseName;
	public String resourceIconUrl;
	/**
	 * Compiled by SkyJSONUtil into the item's action string.
	 */
	public SkyResourceAction action;
	
	public SkyResourceApiParam(){}
	
	public SkyResourceApiParam(String cooperationId, String resourceId,
			String resourseName, String resourceIconUrl, SkyResourceAction action) {
		this.cooperationId = cooperationId;
		this.resourceId = resourceId;
		this.resourseName = resourseName;
		this.resourceIconUrl = resourceIconUrl;
		this.action = action;
	}
	
	public void setCooperationId(String cooperationId) {
		this.cooperationId = cooperationId;
	}
	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}
	/**
	 * setName and setIconUrl write resourseName and resourceIconUrl.
	 */
	public void setName(String name) {
		this.resourseName = name;
	}
	public void setIconUrl(String iconUrl) {
		this.resourceIconUrl = iconUrl;
	}
	public void setAction(SkyResourceAction action) {
		this.action = action;
	}	
	
	
}
