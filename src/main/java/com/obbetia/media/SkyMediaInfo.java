package com.obbetia.media;

/**
 * 媒体信息的概括，包括icon，名字以及url
 */

public class SkyMediaInfo {
	
	/**
	 * 媒体图片icon的地址
	 */
	public String iconURL = "";
	/**
	 * 媒体的名字
	 */
	public String mediaName = "";
	/**
	 * 媒体的url
	 */
	public String mediaURL = "";
}
