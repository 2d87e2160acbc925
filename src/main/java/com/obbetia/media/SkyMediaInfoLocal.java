package com.obbetia.media;

import java.util.Date;

/*
 * Represents a media information in local storage (flash/disk) 
 */
public class SkyMediaInfoLocal extends SkyMediaInfo {
	/**
	 * 媒体的ID
	 */
	public String id = "";
	
	/**
	 * 是否是u盘等硬件
	 */
	public boolean isDisk = false;
	/**
	 * 是否是文件夹
	 */
	public boolean isDir = false;
	/**
	 * 是否是文件
	 */
	public boolean isFile = false;
	
	/**
	 * 是否是隐藏文件或者文件夹
	 */
	public boolean isHide = false;
	/**
	 * 是否是连接文件或者文件夹
	 */
	public boolean isLink = false;
	/**
	 * 文件大小（包括文件夹）
	 */
	public long fileSize = 0;
	
	/**
	 * 文件的创建时间
	 */
	public Date createTime;
	/**
	 * 文件的修改时间
	 */
	public Date modifyTime;
	
	/**
	 * 媒体的类型
	 */
	public SkyMediaType type; 

}
