package com.obbetia.api.upgrade;

/**
 * 升级信息
 *
 */
public class UpgradeInfo {
	/** 核心芯片*/
	public String core_chip;
	/** 核心风格*/
	public String core_style;
	/** 最后版需求版本号*/
	public String inc_version;
	/** 最新版本下载地址*/
	public String location;
	/** MD5 校验码*/
	public String md5;
	/** 最新版本号*/
	public String version;
}
