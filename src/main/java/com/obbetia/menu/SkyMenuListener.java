package com.obbetia.menu;

/**
 * 菜单事件监听
 */
public interface SkyMenuListener {
	
	/**
	 * 当有菜单项被点击时触发
	 * @param menuId 菜单项id
	 */
	public void onMenuClicked(String menuId);
	
}
