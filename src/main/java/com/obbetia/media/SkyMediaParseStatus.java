/*
 * Marks whether a media URL has been resolved over the network yet.
 */
package com.obbetia.media;

public enum SkyMediaParseStatus {
	MEDIA_URL_UNPARSE, // 还没有经过网络解析
	MEDIA_URL_PARSED,  // 已经完成网络解析
}
