package com.obbetia.menu;

/**
 * 配置型菜单项
 *
 */
public class SkyConfigMenuItem extends SkyMenuItem {

    /**
     * 配置项名称
     */
    private String configName;


    /**
     * 构造函数
     *
     * @param mid           菜单id，应保证唯一
     * @param mText         显示在菜单项上的文本
     * @param mIcon         菜单项图标路径
     * @param mIconSelected 菜单项选择时图标路径
     * @param config_name   配置项名称
     */
    public SkyConfigMenuItem(String mid, String mText, String mIcon, String mIconSelected, String config_name) {
        // The type is fixed to CONFIG, and SkyMenuGenerator casts to this class whenever it sees
        // that type. A CONFIG item therefore must be this class.
        super(mid, mText, mIcon, mIconSelected, SkyMenuItemType.SKY_MENUITEM_CONFIG, false);
        this.configName = config_name;
    }

    /**
     * 获取配置项名称
     *
     * @return 配置项名称
     */
    public String getConfigName() {
        // SkyMenuGenerator writes this value as the "config" attribute, and SkyMenuLoader requires
        // that attribute for CONFIG items.
        return configName;
    }


}
