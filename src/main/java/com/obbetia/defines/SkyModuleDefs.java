/*
 * Names the system's modules as enum constants and maps the service modules to package names
 * through an array ordered like the enum.
 */
package com.obbetia.defines;

public class SkyModuleDefs {
	/**
	 * Minus one, which no enum ordinal can equal, since ordinals start at zero.
	 */
	public static final int SKY_INVALID_MODULE_ID = -1;	// 无效模块ID
	
	public enum SKY_SERVICE
	{
		SKY_MODUAL_RANDOM,
		
		SKY_MODULE_SYSTEM_SERVICE,
		SKY_MODULE_APP_SERVICE,
		SKY_MODULE_MEDIA_SERVICE,
		SKY_MODULE_DE_SERVICE,
		SKY_MODULE_USER_SERVICE,
		SKY_MODULE_TV_SERVICE,
		SKY_MODULE_NET_SERVICE,
		SKY_MODULE_UIVIEW_SERVICE,
		SKY_MODULE_SUI_SERVICE,
		SKY_MODULE_COOCAA_SERVICE,
		SKY_MODULE_IM_SERVICE,
		SKY_MODULE_SERVICE_SEND,
		SKY_MODULE_SEARCH_SERVICE,
		SKY_MODULE_PUSH_SERVICE,
		
		SKY_MODULE_VIDEO_PLAYER,
		SKY_MODULE_PICTURE_PLAYER,
		SKY_MODULE_MUSIC_PLAYER,
		SKY_MODULE_HOME,
		SKY_MODULE_INFO_SERVICE,
		SKY_MODULE_DEPARTMENT_STORE_SERVICE,
		SKY_MODULE_LAUNCHER,
		SKY_MODULE_FACTORY,
		SKY_MODULE_HOMEPAGE,
		SKY_MODULE_RADIO_PLAYER,
		SKY_MODULE_BROWSER,
		SKY_MODULE_LOADER_SERVICE,
		
		/**
		 * Ordinal 27, the count of the constants declared before it.
		 */
		SKY_MODULE_COUNT,
	};

	/**
	 * Entries follow SKY_MODULE_SYSTEM_SERVICE through SKY_MODULE_PUSH_SERVICE in order, so index
	 * equals ordinal minus one: SKY_MODULE_NET_SERVICE, ordinal 7, is index 6,
	 * com.obbetia.tvos.netservice; later modules have no entry.
	 */
	public static final String[] SKY_MODULE_PACKAGENAMES = {
		"com.obbetia.tvos.systemservice",
		"com.obbetia.tvos.appservice",
		"com.obbetia.tvos.mediaservice",
		"com.obbetia.tvos.deservice",
		"com.obbetia.tvos.userservice",
		"com.obbetia.tvos.tvservice",
		"com.obbetia.tvos.netservice",
		"com.obbetia.tvos.uiviewservice",
		"com.obbetia.tvos.suiservice",
		"com.obbetia.tvos.coocaaservice",
		"com.obbetia.tvos.imservice",
		"com.obbetia.servicesend",
		"com.obbetia.tvos.searchservice",
		"com.obbetia.tvos.pushservice",
	};
}
