/*
 * A PARENT-type menu item that owns an ordered list of child items and reports hasSubMenu true.
 * The loader appends children through addMenuItem in document order, and the generator reads them
 * back through the context-filtered getSubMenuList.
 */
package com.obbetia.menu;

import java.util.ArrayList;
import java.util.List;

/**
 * 除了数据菜单外的其他子菜单<br>
 *
 */
public class SkyParentMenuItem extends SkyMenuItem {

    /**
     * 子菜单
     */
    private List<SkyMenuItem> subMenuItems;

    /**
     * 子菜单项对应的xml文件路径
     */
    private String subMenuItemFile;

    /**
     * 构造函数
     *
     * @param mid           菜单id，应保证唯一
     * @param mText         显示在菜单项上的文本
     * @param mIcon         菜单项图标路径
     * @param mIconSelected 菜单项选择时图标路径
     */
    public SkyParentMenuItem(String mid, String mText, String mIcon, String mIconSelected) {
        super(mid, mText, mIcon, mIconSelected, SkyMenuItemType.SKY_MENUITEM_PARENT, true);
        subMenuItems = new ArrayList<SkyMenuItem>();
        subMenuItemFile = null;
    }

    /**
     * 设置菜单项内容的xml文件路径<br>
     *
     * @param filePath 菜单项对应的xml文件路径
     */
    public void setMenuItemFile(String filePath) {
        subMenuItemFile = filePath;
    }

    /**
     * 增加子菜单
     *
     * @param item 菜单项
     * @return
     */
    public boolean addMenuItem(SkyMenuItem item) {
        return this.subMenuItems.add(item);
    }

    /**
     * 获得子菜单列表
     *
     * @return 子菜单列表
     */
    public List<SkyMenuItem> getSubMenuList() {
        // Returns the internal list itself, so changes made through it alter this item's children.
        return subMenuItems;
    }

    /**
     * 获取场景对应子菜单列表
     */
    public List<SkyMenuItem> getSubMenuList(String context) {
        // Builds a new list on each call; for context "MOVIE", a child with contexts MOVIE and TV
        // is kept and a child with no context set is dropped, while a null context keeps every
        // child in order.
        List<SkyMenuItem> ret = new ArrayList<SkyMenuItem>();
        for (SkyMenuItem mi : this.subMenuItems) {
            if ((context != null) && (!mi.showInContext(context))) {
                continue;
            }
            ret.add(mi);
        }
        return ret;
    }

}
