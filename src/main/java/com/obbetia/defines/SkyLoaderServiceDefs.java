/*
 * Lists loader service commands: three upgrade dialog requests, a toast click and an upgrade
 * check.
 */
package com.obbetia.defines;

public class SkyLoaderServiceDefs {
	public enum SkyLoaderServiceCmdEnum {
		LOADERSERVICE_CMD_SHOW_ONLINE_UPGRADE_DIALOG,
		LOADERSERVICE_CMD_SHOW_LOCAL_UPGRADE_DIALOG,
		LOADERSERVICE_CMD_SHOW_EXTENDS_UPGRADE_DIALOG,
		
		LOADERSERVICE_CMD_CLICK_TOAST,
		
		LOADERSERVICE_CMD_HAS_UPGRADE,
	}
}
