/*
 * Represents one media entry with an id, title, icon URL, more-node flag and a command triple, and
 * flattens it into a SkyData of named keys. deCodeSkyData reads back the same keys that toSkyData
 * writes, so any key renamed in one method must be renamed in the other.
 */
package com.obbetia.ui.skydata;

import com.obbetia.defines.SkyModuleDefs;
import com.obbetia.framework.SkyData;

public class OnlineMediaItemData extends UIData 
{
	private String id;
	private String title;
	private String iconUrl;
	private boolean isMoreNode;
	
	/**
	 * Defaults stay in place until setCmd or decoding replaces them.
	 */
	private String cmd = "";
	private String cmdparams = "";
	private SkyModuleDefs.SKY_SERVICE cmdService = SkyModuleDefs.SKY_SERVICE.SKY_MODULE_UIVIEW_SERVICE;
	
	public OnlineMediaItemData(SkyData recdata) 
	{
		super(recdata);
	}
	
	public OnlineMediaItemData(String id, String title , String iconUrl, boolean isMoreNode) 
	{
		super(UIDataTypeDef.TYPE_ONLINE_MEDIA_ITEM);
		
		this.id = id;
		this.title = title;
		this.iconUrl = iconUrl;
		this.isMoreNode = isMoreNode;
	}
	
	/**
	 * 获取媒体的唯一ID
	 * @return
	 */
	public String getId() 
	{
		return id;
	}

	/**
	 * 设置媒体的唯一ID
	 * @param id
	 */
	public void setId(String id) 
	{
		this.id = id;
	}
	
	/**
	 * 获取媒体标题
	 * @return
	 */
	public String getTitle() 
	{
		return title;
	}

	/**
	 * 设置媒体标题
	 * @param title
	 */
	public void setTitle(String title) 
	{
		this.title = title;
	}
	
	/**
	 * 获取媒体的图标
	 * @return
	 */
	public String getIconUrl() 
	{
		return iconUrl;
	}

	/**
	 * 设置媒体的图标
	 * @param iconUrl
	 */
	public void setIconUrl(String iconUrl) 
	{
		this.iconUrl = iconUrl;
	}
	
	/**
	 * 是否为更多节点
	 * @return
	 */
	public boolean isMoreNode() 
	{
		return isMoreNode;
	}

	/**
	 * 是否为更多节点
	 * @param isMoreNode
	 */
	public void setMoreNode(boolean isMoreNode) 
	{
		this.isMoreNode = isMoreNode;
	}
	
	@Override
	public SkyData toSkyData()
	{
		SkyData data = new SkyData();
		data.add("type", getType());

		data.add("cmd", getCmd());
		// Stored as the enum constant's name so that valueOf in deCodeSkyData can turn it back
		// into the constant.
		data.add("cmdservice", getService().toString());
		data.add("cmdparams", getCmdparams());
		data.add("id", getId());
		data.add("title", getTitle());
		data.add("iconurl", getIconUrl());
		// Written as a boolean and read back with getBoolean under the same key.
		data.add("ismorenode", isMoreNode);
		
		return data;
	}
	
	@Override
	public void deCodeSkyData(SkyData data)
	{
		// The service string must be a SKY_SERVICE constant name, or valueOf throws.
		setCmd(data.getString("cmd"), data.getString("cmdparams"), SkyModuleDefs.SKY_SERVICE.valueOf(data.getString("cmdservice")));	
		setId(data.getString("id"));
		setTitle(data.getString("title"));
		setIconUrl(data.getString("iconurl"));
		setMoreNode(data.getBoolean("ismorenode"));
	}
	
	public void setCmd(String cmd, String cmdparams, SkyModuleDefs.SKY_SERVICE service) 
	{
		// A null cmd keeps the previous value, while params and service are always replaced.
		if( cmd != null )
			this.cmd = cmd;
		cmdService = service;
		this.cmdparams = cmdparams;
	}

	public String getCmd() 
	{
		return cmd;
	}
	
	public SkyModuleDefs.SKY_SERVICE getService()
	{
		return cmdService;
	}
	
	public String getCmdparams()
	{
		return cmdparams;
	}
}
