package com.obbetia.menu;

/**
 * 自定义菜单项
 * 通过id设置回调函数
 *
 */
public class SkyCustomMenuItem extends SkyMenuItem {

    private String strId;

    /**
     * 构造函数
     *
     * @param mId           菜单id，应保证唯一
     * @param mText         显示在菜单项上的文本
     * @param mIcon         菜单项图标路径
     * @param mIconSelected 菜单项选择时图标路径
     * @param callback_id   即处理函数的对应的id
     */
    public SkyCustomMenuItem(String mId, String mText, String mIcon, String mIconSelected, String callback_id) {
        // The type is fixed to CUSTOM, and SkyMenuGenerator casts to this class on that type. The
        // item has no sub menu.
        super(mId, mText, mIcon, mIconSelected, SkyMenuItemType.SKY_MENUITEM_CUSTOM, false);
        this.strId = callback_id;
    }

    /**
     * 获取回调函数的id
     *
     * @return 回调函数的id
     */
    public String getCallId() {
        // This value is written and read as the "callid" attribute. The loader requires that
        // attribute for CUSTOM items.
        return strId;
    }

    /**
     * 点击处理，空实现
     */
    @Override
    public void onClick() {

    }

}
