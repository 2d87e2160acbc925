/*
 * A database-type menu item that adds no fields of its own; each construction writes its four
 * arguments to the Android info log.
 */
package com.obbetia.menu;

import android.util.Log;

/**
 * 数据库菜单项
 */
public class SkyDatabaseMenuItem extends SkyMenuItem {

	public SkyDatabaseMenuItem(String mId, String mText, String mIcon, String mIconSelected) {
		super(mId, mText, mIcon, mIconSelected, SkyMenuItemType.SKY_MENUITEM_DATABASE, false);
		
		Log.i("menudebug", "new SkyDatabaseMenuItem(" + mId + ", " + mText + ", " + mIcon + ", " + mIconSelected + " )");
	}

}
