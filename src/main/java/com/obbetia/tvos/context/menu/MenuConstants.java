/*
 * Key names that are used as SkyData keys through toString().
 */
package com.obbetia.tvos.context.menu;

public class MenuConstants {
	public enum Keys{
		PACKAGE_NAME, PACKAGE_MENU, TYPE, UID, NAME, TARGET, COMMAND, CHILD, CHILDITEM, CHILD_COUNT,NODEID,ISFLIPOUT,ICONID,RESPATH,RESFILE
	}
}
