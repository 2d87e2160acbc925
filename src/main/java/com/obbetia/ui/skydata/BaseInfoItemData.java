/*
 * Abstract base for info items: holds a main title, subtitle, title icon URL, a unique id and the
 * command sent on click with its parameters and target service. It defines no serialization
 * itself; subclasses supply toSkyData and deCodeSkyData from UIData and reach these fields through
 * the getters. Each instance gets a fresh random UUID as its id unless setId replaces it, and the
 * command service defaults to the UI view service.
 */
package com.obbetia.ui.skydata;

import com.obbetia.defines.SkyModuleDefs;
import com.obbetia.framework.SkyData;

import java.util.UUID;

/**
 * 基础的信息类
 */
public abstract class BaseInfoItemData extends UIData {
    /**
	 * 主标题
	 */
	private String contenttitle = "";
	/**
	 * 子标题
	 */
	private String content = "";
	/**
	 * 唯一id
	 */
	private String id = UUID.randomUUID().toString();
	/**
	 * 主标题图标
	 */
	private String contenticonurl = "";
	/**
	 * 单击时发送的命令
	 */
	private String cmd = "";
	/**
	 * 发送的命令参数
	 */
	private String cmdparams = "";
	/**
	 * 命令需要的处理的service
	 */
	private SkyModuleDefs.SKY_SERVICE cmdService = SkyModuleDefs.SKY_SERVICE.SKY_MODULE_UIVIEW_SERVICE;


    public BaseInfoItemData(SkyData skydata) {
        super(skydata);
    }
    
    public BaseInfoItemData(String _type) {
    	super(_type);
    }
    
	public String getContenttitle() {
		return contenttitle;
	}

	public void setContenttitle(String contenttitle) {
		this.contenttitle = contenttitle;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContenticonurl() {
		return contenticonurl;
	}

	public void setContenticonurl(String contenticonurl) {
		this.contenticonurl = contenticonurl;
	}

	public String getCmd() {
		return cmd;
	}

	/**
	 * Overwrites all three values unconditionally, nulls included, unlike the null-tolerant setCmd
	 * in BaseMenuItemData.
	 */
	public void setCmd(String cmd, String cmdparams,
			SkyModuleDefs.SKY_SERVICE service) {
		this.cmd = cmd;
		this.cmdService = service;
		this.cmdparams = cmdparams;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public SkyModuleDefs.SKY_SERVICE getService() {
		return cmdService;
	}

	public String getCmdParams() {
		return this.cmdparams;
	}
}
