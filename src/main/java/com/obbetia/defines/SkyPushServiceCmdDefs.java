/*
 * Defines string keys for a package name, an error message and a launcher selection index, plus
 * three push-service command identifiers.
 */
package com.obbetia.defines;

public class SkyPushServiceCmdDefs {
	public static final String PACKAGE_NAME = "pkgName";
	public static final String ERROR_MSG = "errorMsg";
	public static final String LAUNCHER_SELECT_INDEX = "launcherSelectIndex";
	
	public enum SkyPushServiceCmdEnum {
		INFOSERVICE_CMD_LOG_ACTION,
		INFOSERVICE_CMD_REPORT_ERROR,
		LAUNCHER_MESSAGE_ITEM_SELECTED
	}
}
