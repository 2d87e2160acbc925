/*
 * Lists info service commands: a test, MYLIFE and GOVERMENT, and two click events.
 */
package com.obbetia.defines;

public class SkyInfoServiceCmdDefs {
	public enum SkyInfoServiceCmdEnum {
		INFOSERVICE_CMD_TEST,
		
		INFOSERVICE_CMD_MYLIFE,
		INFOSERVICE_CMD_GOVERMENT,
		
		INFOSERVICE_CMD_CLICK_INFO_ITEM,
		INFOSERVICE_CMD_CLICK_TOAST,
	}
}
