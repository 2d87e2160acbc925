package com.obbetia.media;

/**
 * 该类用于监测媒体的url是否正确
 * <p>
 *   MEDIA_NEED_CHECK_DB:应用需要检测媒体URL
 * <p>
 *   MEDIA_UNNEED_CHECK_DB：应用不需要检测媒体URL
 */
public enum SkyMediaCheckDB {
	/**
	 * 媒体url需要检测
	 */
	MEDIA_NEED_CHECK_DB,
	/**
	 * 媒体url不需要检测
	 */
	MEDIA_UNNEED_CHECK_DB,
	
}
