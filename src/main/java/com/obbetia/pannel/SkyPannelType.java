/*
 * Names the four panel kinds; each subclass constructor passes one.
 */
package com.obbetia.pannel;

public enum SkyPannelType {
	SKY_INFO_PANNEL,
	SKY_VIDEO_PANNEL,
	SKY_WEB_PANNEL,
	SKY_SLIDE_PANNEL
}
