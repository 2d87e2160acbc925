/*
 * Marks whether a media item's play URL has been checked yet.
 */
package com.obbetia.media;

public enum SkyMediaCheckPlayUrlStatus {
	/**
	 * 播放url已经检测过
	 */
	MEDIA_PLAYURL_CHECKED,
	/**
	 * 播放url未检测
	 */
	MEDIA_PLAYURL_UNCHECKED,
	
}
