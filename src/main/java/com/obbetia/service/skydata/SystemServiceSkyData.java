/*
 * Builds the command payloads that the surrounding program passes around as SkyData, with one
 * static factory per menu entry or action. Most factories fill an inner SkyData with a menu name,
 * a command, a target service module, a flip-out flag and the context "eHomeMenu". They then store
 * that inner object's string form in a fresh outer SkyData under "CMDPARAMSKEY" and return the
 * outer one. The two key-list factories skip this wrapping and return the list directly. No state
 * is shared between calls, since every call creates new objects, so the factories may be called in
 * any order.
 */
package com.obbetia.service.skydata;

import com.obbetia.defines.SkyModuleDefs;
import com.obbetia.defines.SkyNetServiceCmdDefs;
import com.obbetia.defines.SkySystemServcieCmdDefs;
import com.obbetia.framework.SkyData;

import java.util.List;

public class SystemServiceSkyData {
	/**
	 * Key names written into the inner payload; they are public so the receiving side can read the
	 * same fields back without repeating the literals.
	 */
	public static final String MENU_NAME_KEY = "menuname";
	public static final String COMMAND_KEY = "command";
	public static final String TARGET_KEY = "target";
	/**
	 * In the factories below, this flag is false exactly when the command is the CLICK_MENU enum
	 * value, and true for every other command.
	 */
	public static final String IS_FLIPOUT_KEY = "isflipout";
	public static final String CONTEXT_MENU_KEY = "contexttype";
	/**
	 * Only getTVNameData, getTwoDimensionCodeData, getMyHistoryData and getMyFavoriteData write
	 * this key, and always as false; payloads from the other factories do not contain it at all.
	 */
	public static final String IS_FROM_PLUGIN = "isfromplugin";
	
	/**
	 * Template for the menu-click factories: the command is the CLICK_MENU enum name, the target
	 * is the system service module and flip-out is false, so among these factories only the menu
	 * name differs.
	 */
	public static SkyData getSoundSettingData() {
		SkyData skyData = new SkyData();
		skyData.add(MENU_NAME_KEY, "SKY_CFG_TV_SOUND_SETTING");
		skyData.add(COMMAND_KEY, SkySystemServcieCmdDefs.SkySystemServiceCmdEnum.SYSTEMSERVICE_CMD_CLICK_MENU.toString());
		skyData.add(TARGET_KEY, SkyModuleDefs.SKY_SERVICE.SKY_MODULE_SYSTEM_SERVICE.toString());
		skyData.add(IS_FLIPOUT_KEY, false);
		skyData.add(CONTEXT_MENU_KEY, "eHomeMenu");
		// The inner object is flattened with toString before it is stored, so the outer SkyData
		// holds a String snapshot; anything added to skyData after this point would not reach the
		// receiver.
		SkyData cmdBuilder = new SkyData();
		cmdBuilder.add("CMDPARAMSKEY", skyData.toString());
		return cmdBuilder;
	}

	/**
	 * Same menu-click template as getSoundSettingData, with its own menu name.
	 */
	public static SkyData getSystemSettingData() {
		SkyData skyData = new SkyData();
		skyData.add(MENU_NAME_KEY, "SKY_CFG_TV_SYSTEM_SETTING");
		skyData.add(COMMAND_KEY, SkySystemServcieCmdDefs.SkySystemServiceCmdEnum.SYSTEMSERVICE_CMD_CLICK_MENU.toString());
		skyData.add(TARGET_KEY, SkyModuleDefs.SKY_SERVICE.SKY_MODULE_SYSTEM_SERVICE.toString());
		skyData.add(IS_FLIPOUT_KEY, false);
		skyData.add(CONTEXT_MENU_KEY, "eHomeMenu");
		SkyData cmdBuilder = new SkyData();
		cmdBuilder.add("CMDPARAMSKEY", skyData.toString());
		return cmdBuilder;
	}
	
	/**
	 * Unlike the menu-click factories, the command here is a literal string rather than an enum
	 * value, so it is not checked against SkySystemServcieCmdDefs at compile time. Because it is
	 * not CLICK_MENU, flip-out is true.
	 */
	public static SkyData getLocalInfoData() {
		SkyData skyData = new SkyData();
		skyData.add(MENU_NAME_KEY, "SKY_CFG_TV_LOCAL_INFORMATION");
		skyData.add(COMMAND_KEY, "SYSTEMSERVICE_CMD_GET_LOCAL_INFORMATION");
		skyData.add(TARGET_KEY, SkyModuleDefs.SKY_SERVICE.SKY_MODULE_SYSTEM_SERVICE.toString());
		skyData.add(IS_FLIPOUT_KEY, true);
		skyData.add(CONTEXT_MENU_KEY, "eHomeMenu");
		SkyData cmdBuilder = new SkyData();
		cmdBuilder.add("CMDPARAMSKEY", skyData.toString());
		return cmdBuilder;
	}

	/**
	 * Menu-click template; only the volume menu name differs.
	 */
	public static SkyData getVolumeData() {
		SkyData skyData = new SkyData();
		skyData.add(MENU_NAME_KEY, "SKY_CFG_TV_VOLUME");
		skyData.add(COMMAND_KEY, SkySystemServcieCmdDefs.SkySystemServiceCmdEnum.SYSTEMSERVICE_CMD_CLICK_MENU.toString());
		skyData.add(TARGET_KEY, SkyModuleDefs.SKY_SERVICE.SKY_MODULE_SYSTEM_SERVICE.toString());
		skyData.add(IS_FLIPOUT_KEY, false);
		skyData.add(CONTEXT_MENU_KEY, "eHomeMenu");
		SkyData cmdBuilder = new SkyData();
		cmdBuilder.add("CMDPARAMSKEY", skyData.toString());
		return cmdBuilder;
	}

	/**
	 * The only factory addressed to the net service module. Its command comes from
	 * SkyNetServiceCmdDefs, and because that command is not CLICK_MENU, the flip-out flag is true.
	 */
	public static SkyData getNetSetData() {
		SkyData skyData = new SkyData();
		skyData.add(MENU_NAME_KEY, "SKY_CFG_TV_NET_SETTING");
		skyData.add(COMMAND_KEY, SkyNetServiceCmdDefs.SkyNetServiceCmdEnum.NETSERVICE_CMD_NET_SETTING.toString());
		skyData.add(TARGET_KEY, SkyModuleDefs.SKY_SERVICE.SKY_MODULE_NET_SERVICE.toString());
		skyData.add(IS_FLIPOUT_KEY, true);
		skyData.add(CONTEXT_MENU_KEY, "eHomeMenu");
		SkyData cmdBuilder = new SkyData();
		cmdBuilder.add("CMDPARAMSKEY", skyData.toString());
		return cmdBuilder;
	}
	
	/**
	 * Menu-click template with the general settings menu name.
	 */
	public static SkyData getSettingData() {
		SkyData skyData = new SkyData();
		skyData.add(MENU_NAME_KEY, "SKY_CFG_TV_SETTING");
		skyData.add(COMMAND_KEY, SkySystemServcieCmdDefs.SkySystemServiceCmdEnum.SYSTEMSERVICE_CMD_CLICK_MENU.toString());
		skyData.add(TARGET_KEY, SkyModuleDefs.SKY_SERVICE.SKY_MODULE_SYSTEM_SERVICE.toString());
		skyData.add(IS_FLIPOUT_KEY, false);
		skyData.add(CONTEXT_MENU_KEY, "eHomeMenu");
		SkyData cmdBuilder = new SkyData();
		cmdBuilder.add("CMDPARAMSKEY", skyData.toString());
		return cmdBuilder;
	}

	/**
	 * Returns the list itself under "broadcastkeylist" with no CMDPARAMSKEY wrapping, so callers
	 * read the list straight off the returned object. The list is passed to add unchanged, and
	 * this method does not check it for null or emptiness.
	 */
	public static SkyData getDisableKeysData(List<String> keys) {
		SkyData skyData = new SkyData();
		skyData.add("broadcastkeylist", keys);
		return skyData;
	}
	
	/**
	 * Builds the same shape as getDisableKeysData: a single "broadcastkeylist" entry holding the
	 * given list.
	 */
	public static SkyData getEnableKeysData(List<String> keys) {
		SkyData skyData = new SkyData();
		skyData.add("broadcastkeylist", keys);
		return skyData;
	}
	
	/**
	 * Here the menu name and the command are the same literal string; the target is still the
	 * system service, and flip-out is true.
	 */
	public static SkyData getOnlineUpGradeData() {
		SkyData skyData = new SkyData();
		skyData.add(MENU_NAME_KEY, "SKY_CFG_TV_UPDATE_ONLINE");
		skyData.add(COMMAND_KEY, "SKY_CFG_TV_UPDATE_ONLINE");
		skyData.add(TARGET_KEY, SkyModuleDefs.SKY_SERVICE.SKY_MODULE_SYSTEM_SERVICE.toString());
		skyData.add(IS_FLIPOUT_KEY, true);
		skyData.add(CONTEXT_MENU_KEY, "eHomeMenu");
		SkyData cmdBuilder = new SkyData();
		cmdBuilder.add("CMDPARAMSKEY", skyData.toString());
		return cmdBuilder;
	}

	/**
	 * Same as getOnlineUpGradeData, but with the local-update string in both the menu name and the
	 * command.
	 */
	public static SkyData getLocalUpGradeData() {
		SkyData skyData = new SkyData();
		skyData.add(MENU_NAME_KEY, "SKY_CFG_TV_UPDATE_LOCAL");
		skyData.add(COMMAND_KEY, "SKY_CFG_TV_UPDATE_LOCAL");
		skyData.add(TARGET_KEY, SkyModuleDefs.SKY_SERVICE.SKY_MODULE_SYSTEM_SERVICE.toString());
		skyData.add(IS_FLIPOUT_KEY, true);
		skyData.add(CONTEXT_MENU_KEY, "eHomeMenu");
		SkyData cmdBuilder = new SkyData();
		cmdBuilder.add("CMDPARAMSKEY", skyData.toString());
		return cmdBuilder;
	}
	
	/**
	 * Menu-click template with the picture settings menu name.
	 */
	public static SkyData getPictureSetData() {
		SkyData skyData = new SkyData();
		skyData.add(MENU_NAME_KEY, "SKY_CFG_TV_PICTURE_SETTING");
		skyData.add(COMMAND_KEY, SkySystemServcieCmdDefs.SkySystemServiceCmdEnum.SYSTEMSERVICE_CMD_CLICK_MENU.toString());
		skyData.add(TARGET_KEY, SkyModuleDefs.SKY_SERVICE.SKY_MODULE_SYSTEM_SERVICE.toString());
		skyData.add(IS_FLIPOUT_KEY, false);
		skyData.add(CONTEXT_MENU_KEY, "eHomeMenu");
		SkyData cmdBuilder = new SkyData();
		cmdBuilder.add("CMDPARAMSKEY", skyData.toString());
		return cmdBuilder;
	}
	
	/**
	 * The menu name and the command share one literal, as in the two update factories.
	 */
	public static SkyData getRecoveryData() {
		SkyData skyData = new SkyData();
		skyData.add(MENU_NAME_KEY, "SKY_CFG_TV_RECOVERY");
		skyData.add(COMMAND_KEY, "SKY_CFG_TV_RECOVERY");
		skyData.add(TARGET_KEY, SkyModuleDefs.SKY_SERVICE.SKY_MODULE_SYSTEM_SERVICE.toString());
		skyData.add(IS_FLIPOUT_KEY, true);
		skyData.add(CONTEXT_MENU_KEY, "eHomeMenu");
		SkyData cmdBuilder = new SkyData();
		cmdBuilder.add("CMDPARAMSKEY", skyData.toString());
		return cmdBuilder;
	}
	
	/**
	 * One of the four factories that also write IS_FROM_PLUGIN as false, placed before the context
	 * key.
	 */
	public static SkyData getTVNameData() {
		SkyData skyData = new SkyData();
		skyData.add(MENU_NAME_KEY, "SKY_CFG_TV_TVNAME");
		skyData.add(COMMAND_KEY, "SKY_CFG_TV_TVNAME");
		skyData.add(TARGET_KEY, SkyModuleDefs.SKY_SERVICE.SKY_MODULE_SYSTEM_SERVICE.toString());
		skyData.add(IS_FLIPOUT_KEY, true);
		skyData.add(IS_FROM_PLUGIN, false);
		skyData.add(CONTEXT_MENU_KEY, "eHomeMenu");
		SkyData cmdBuilder = new SkyData();
		cmdBuilder.add("CMDPARAMSKEY", skyData.toString());
		return cmdBuilder;
	}
	
	/**
	 * Menu-click template; the brightness menu name is the only difference from
	 * getSoundSettingData.
	 */
	public static SkyData getBrightnessData() {
		SkyData skyData = new SkyData();
		skyData.add(MENU_NAME_KEY, "SKY_CFG_TV_BRIGHTNESS");
		skyData.add(COMMAND_KEY, SkySystemServcieCmdDefs.SkySystemServiceCmdEnum.SYSTEMSERVICE_CMD_CLICK_MENU.toString());
		skyData.add(TARGET_KEY, SkyModuleDefs.SKY_SERVICE.SKY_MODULE_SYSTEM_SERVICE.toString());
		skyData.add(IS_FLIPOUT_KEY, false);
		skyData.add(CONTEXT_MENU_KEY, "eHomeMenu");
		SkyData cmdBuilder = new SkyData();
		cmdBuilder.add("CMDPARAMSKEY", skyData.toString());
		return cmdBuilder;
	}
	
	/**
	 * Menu-click template with the contrast menu name.
	 */
	public static SkyData getContrastData() {
		SkyData skyData = new SkyData();
		skyData.add(MENU_NAME_KEY, "SKY_CFG_TV_CONTRAST");
		skyData.add(COMMAND_KEY, SkySystemServcieCmdDefs.SkySystemServiceCmdEnum.SYSTEMSERVICE_CMD_CLICK_MENU.toString());
		skyData.add(TARGET_KEY, SkyModuleDefs.SKY_SERVICE.SKY_MODULE_SYSTEM_SERVICE.toString());
		skyData.add(IS_FLIPOUT_KEY, false);
		skyData.add(CONTEXT_MENU_KEY, "eHomeMenu");
		SkyData cmdBuilder = new SkyData();
		cmdBuilder.add("CMDPARAMSKEY", skyData.toString());
		return cmdBuilder;
	}
	
	public static SkyData getTVColorData() {
		SkyData skyData = new SkyData();
		skyData.add(MENU_NAME_KEY, "SKY_CFG_TV_COLOR");
		skyData.add(COMMAND_KEY, SkySystemServcieCmdDefs.SkySystemServiceCmdEnum.SYSTEMSERVICE_CMD_CLICK_MENU.toString());
		skyData.add(TARGET_KEY, SkyModuleDefs.SKY_SERVICE.SKY_MODULE_SYSTEM_SERVICE.toString());
		skyData.add(IS_FLIPOUT_KEY, false);
		skyData.add(CONTEXT_MENU_KEY, "eHomeMenu");
		SkyData cmdBuilder = new SkyData();
		cmdBuilder.add("CMDPARAMSKEY", skyData.toString());
		return cmdBuilder;
	}
	
	public static SkyData getTVSharpnessData() {
		SkyData skyData = new SkyData();
		skyData.add(MENU_NAME_KEY, "SKY_CFG_TV_SHARPNESS");
		skyData.add(COMMAND_KEY, SkySystemServcieCmdDefs.SkySystemServiceCmdEnum.SYSTEMSERVICE_CMD_CLICK_MENU.toString());
		skyData.add(TARGET_KEY, SkyModuleDefs.SKY_SERVICE.SKY_MODULE_SYSTEM_SERVICE.toString());
		skyData.add(IS_FLIPOUT_KEY, false);
		skyData.add(CONTEXT_MENU_KEY, "eHomeMenu");
		SkyData cmdBuilder = new SkyData();
		cmdBuilder.add("CMDPARAMSKEY", skyData.toString());
		return cmdBuilder;
	}
	
	public static SkyData getTVDNRData() {
		SkyData skyData = new SkyData();
		skyData.add(MENU_NAME_KEY, "SKY_CFG_TV_DNR");
		skyData.add(COMMAND_KEY, SkySystemServcieCmdDefs.SkySystemServiceCmdEnum.SYSTEMSERVICE_CMD_CLICK_MENU.toString());
		skyData.add(TARGET_KEY, SkyModuleDefs.SKY_SERVICE.SKY_MODULE_SYSTEM_SERVICE.toString());
		skyData.add(IS_FLIPOUT_KEY, false);
		skyData.add(CONTEXT_MENU_KEY, "eHomeMenu");
		SkyData cmdBuilder = new SkyData();
		cmdBuilder.add("CMDPARAMSKEY", skyData.toString());
		return cmdBuilder;
	}
	
	/**
	 * Backlight adjustment uses the same menu-click template; the menu name string is the only
	 * place it differs from the others.
	 */
	public static SkyData getTVBlackLightData() {
		SkyData skyData = new SkyData();
		skyData.add(MENU_NAME_KEY, "SKY_CFG_TV_MANUAL_BACKLIGHT_ADJUST");
		skyData.add(COMMAND_KEY, SkySystemServcieCmdDefs.SkySystemServiceCmdEnum.SYSTEMSERVICE_CMD_CLICK_MENU.toString());
		skyData.add(TARGET_KEY, SkyModuleDefs.SKY_SERVICE.SKY_MODULE_SYSTEM_SERVICE.toString());
		skyData.add(IS_FLIPOUT_KEY, false);
		skyData.add(CONTEXT_MENU_KEY, "eHomeMenu");
		SkyData cmdBuilder = new SkyData();
		cmdBuilder.add("CMDPARAMSKEY", skyData.toString());
		return cmdBuilder;
	}
	
	/**
	 * Like getTVNameData, this uses a shared literal for the menu name and the command, and adds
	 * IS_FROM_PLUGIN as false.
	 */
	public static SkyData getTwoDimensionCodeData() {
		SkyData skyData = new SkyData();
		skyData.add(MENU_NAME_KEY, "SKY_CFG_TV_TWODIMENSIONCODE");
		skyData.add(COMMAND_KEY, "SKY_CFG_TV_TWODIMENSIONCODE");
		skyData.add(TARGET_KEY, SkyModuleDefs.SKY_SERVICE.SKY_MODULE_SYSTEM_SERVICE.toString());
		skyData.add(IS_FLIPOUT_KEY, true);
		skyData.add(IS_FROM_PLUGIN, false);
		skyData.add(CONTEXT_MENU_KEY, "eHomeMenu");
		SkyData cmdBuilder = new SkyData();
		cmdBuilder.add("CMDPARAMSKEY", skyData.toString());
		return cmdBuilder;
	}
	
	/**
	 * Addressed to the user service module rather than the system service, with a user-service
	 * command literal; it also writes IS_FROM_PLUGIN as false.
	 */
	public static SkyData getMyHistoryData() {
		SkyData skyData = new SkyData();
		skyData.add(MENU_NAME_KEY, "SKY_CFG_TV_MY_HISTORY");
		skyData.add(COMMAND_KEY, "USERSERVICE_CMD_GET_MY_HISTORIES");
		skyData.add(TARGET_KEY, SkyModuleDefs.SKY_SERVICE.SKY_MODULE_USER_SERVICE.toString());
		skyData.add(IS_FLIPOUT_KEY, true);
		skyData.add(IS_FROM_PLUGIN, false);
		skyData.add(CONTEXT_MENU_KEY, "eHomeMenu");
		SkyData cmdBuilder = new SkyData();
		cmdBuilder.add("CMDPARAMSKEY", skyData.toString());
		return cmdBuilder;
	}

	/**
	 * Targets the system service with a literal command, so flip-out is true.
	 */
	public static SkyData getFeedBackData() {
		SkyData skyData = new SkyData();
		skyData.add(MENU_NAME_KEY, "SKY_CFG_TV_FEEDBACK");
		skyData.add(COMMAND_KEY, "SYSTEMSERVICE_CMD_FEEDBACK");
		skyData.add(TARGET_KEY, SkyModuleDefs.SKY_SERVICE.SKY_MODULE_SYSTEM_SERVICE.toString());
		skyData.add(IS_FLIPOUT_KEY, true);
		skyData.add(CONTEXT_MENU_KEY, "eHomeMenu");
		SkyData cmdBuilder = new SkyData();
		cmdBuilder.add("CMDPARAMSKEY", skyData.toString());
		return cmdBuilder;
	}
	
	/**
	 * First of the five media service factories (web navigation, movie, music, info and local
	 * media). Each uses a MEDIASERVICE command literal with flip-out set to true.
	 */
	public static SkyData getWebNavigationData() {
		SkyData skyData = new SkyData();
		skyData.add(MENU_NAME_KEY, "SKY_CFG_TV_WEB_NAVIGATION");
		skyData.add(COMMAND_KEY, "MEDIASERVICE_CMD_BROWSER_MEDIA_ONLINE_WEB");
		skyData.add(TARGET_KEY, SkyModuleDefs.SKY_SERVICE.SKY_MODULE_MEDIA_SERVICE.toString());
		skyData.add(IS_FLIPOUT_KEY, true);
		skyData.add(CONTEXT_MENU_KEY, "eHomeMenu");
		SkyData cmdBuilder = new SkyData();
		cmdBuilder.add("CMDPARAMSKEY", skyData.toString());
		return cmdBuilder;
	}
	
	/**
	 * Pairs with getMyHistoryData: the same user service target and IS_FROM_PLUGIN false, but a
	 * different command literal.
	 */
	public static SkyData getMyFavoriteData() {
		SkyData skyData = new SkyData();
		skyData.add(MENU_NAME_KEY, "SKY_CFG_TV_MY_FAVORITE");
		skyData.add(COMMAND_KEY, "USERSERVICE_CMD_GET_ALL_FAVORITES");
		skyData.add(TARGET_KEY, SkyModuleDefs.SKY_SERVICE.SKY_MODULE_USER_SERVICE.toString());
		skyData.add(IS_FLIPOUT_KEY, true);
		skyData.add(IS_FROM_PLUGIN, false);
		skyData.add(CONTEXT_MENU_KEY, "eHomeMenu");
		SkyData cmdBuilder = new SkyData();
		cmdBuilder.add("CMDPARAMSKEY", skyData.toString());
		return cmdBuilder;
	}
	
	/**
	 * The last menu-click factory in the class, with flip-out false like the others of that
	 * template.
	 */
	public static SkyData getOnlineAuditionData() {
		SkyData skyData = new SkyData();
		skyData.add(MENU_NAME_KEY, "SKY_CFG_TV_ONLINE_AUDITION");
		skyData.add(COMMAND_KEY, SkySystemServcieCmdDefs.SkySystemServiceCmdEnum.SYSTEMSERVICE_CMD_CLICK_MENU.toString());
		skyData.add(TARGET_KEY, SkyModuleDefs.SKY_SERVICE.SKY_MODULE_SYSTEM_SERVICE.toString());
		skyData.add(IS_FLIPOUT_KEY, false);
		skyData.add(CONTEXT_MENU_KEY, "eHomeMenu");
		SkyData cmdBuilder = new SkyData();
		cmdBuilder.add("CMDPARAMSKEY", skyData.toString());
		return cmdBuilder;
	}
	
	/**
	 * Media factory for the movie category; only the menu name and the command literal differ from
	 * getTVMusicData and getTVInfoData.
	 */
	public static SkyData getTVMovieData() {
		SkyData skyData = new SkyData();
		skyData.add(MENU_NAME_KEY, "SKY_CFG_TV_MOVIE");
		skyData.add(COMMAND_KEY, "MEDIASERVICE_CMD_BROWSER_MEDIA_ONLINE_MOVIE");
		skyData.add(TARGET_KEY, SkyModuleDefs.SKY_SERVICE.SKY_MODULE_MEDIA_SERVICE.toString());
		skyData.add(IS_FLIPOUT_KEY, true);
		skyData.add(CONTEXT_MENU_KEY, "eHomeMenu");
		SkyData cmdBuilder = new SkyData();
		cmdBuilder.add("CMDPARAMSKEY", skyData.toString());
		return cmdBuilder;
	}
	
	public static SkyData getTVMusicData() {
		SkyData skyData = new SkyData();
		skyData.add(MENU_NAME_KEY, "SKY_CFG_TV_MUSIC");
		skyData.add(COMMAND_KEY, "MEDIASERVICE_CMD_BROWSER_MEDIA_ONLINE_MUSIC");
		skyData.add(TARGET_KEY, SkyModuleDefs.SKY_SERVICE.SKY_MODULE_MEDIA_SERVICE.toString());
		skyData.add(IS_FLIPOUT_KEY, true);
		skyData.add(CONTEXT_MENU_KEY, "eHomeMenu");
		SkyData cmdBuilder = new SkyData();
		cmdBuilder.add("CMDPARAMSKEY", skyData.toString());
		return cmdBuilder;
	}
	
	public static SkyData getTVInfoData() {
		SkyData skyData = new SkyData();
		skyData.add(MENU_NAME_KEY, "SKY_CFG_TV_INFO");
		skyData.add(COMMAND_KEY, "MEDIASERVICE_CMD_BROWSER_MEDIA_ONLINE_INFO");
		skyData.add(TARGET_KEY, SkyModuleDefs.SKY_SERVICE.SKY_MODULE_MEDIA_SERVICE.toString());
		skyData.add(IS_FLIPOUT_KEY, true);
		skyData.add(CONTEXT_MENU_KEY, "eHomeMenu");
		SkyData cmdBuilder = new SkyData();
		cmdBuilder.add("CMDPARAMSKEY", skyData.toString());
		return cmdBuilder;
	}
	
	/**
	 * The only media factory whose command names local browsing rather than an online category.
	 */
	public static SkyData getLocalMediaData() {
		SkyData skyData = new SkyData();
		skyData.add(MENU_NAME_KEY, "SKY_CFG_TV_LOCAL_MEDIA");
		skyData.add(COMMAND_KEY, "MEDIASERVICE_CMD_BROWSER_MEDIA_LOCAL");
		skyData.add(TARGET_KEY, SkyModuleDefs.SKY_SERVICE.SKY_MODULE_MEDIA_SERVICE.toString());
		skyData.add(IS_FLIPOUT_KEY, true);
		skyData.add(CONTEXT_MENU_KEY, "eHomeMenu");
		SkyData cmdBuilder = new SkyData();
		cmdBuilder.add("CMDPARAMSKEY", skyData.toString());
		return cmdBuilder;
	}
}
