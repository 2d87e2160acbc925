/*
 * Base menu entry holding the id, display text, icons, type tag and sub-menu flag fixed at
 * construction, plus mutable page numbers and an optional list of contexts. Subclasses pass their
 * own type constant to the constructor, and the loader and generator branch on that type to cast
 * to the subclass. setContext fills the context list from a pipe-separated string and
 * showInContext answers membership queries on it.
 */
package com.obbetia.menu;

import java.util.ArrayList;
import java.util.List;

/**
 * 菜单项类
 */
public class SkyMenuItem {

    // / 当前页码
    private int currentPageNr;
    // / 下一页码
    private int nextPageNr;
    // / 上一页码
    private int prevPageNr;

    /**
     * 菜单的id，字符串形式
     */
    private String menuId;

    /**
     * 菜单显示文字串
     */
    private String menuText;

    /**
     * 菜单显示图标路径
     */
    private String menuIcon;

    /**
     * 菜单选择时显示图标路径
     */
    private String menuIconSelected;

    /**
     * 菜单项类型，参见SkyMenuItemType 定义
     */
    private SkyMenuItemType menuType;

    /**
     * 该菜单下是否还有子菜单
     */
    private boolean menuHasSubMenu;

    /**
     * 菜单项适用的上下文列表
     */
    private List<String> supportContexts;

    /**
     * 构造函数
     *
     * @param mId           菜单id，应保证唯一
     * @param mText         显示在菜单项上的文本
     * @param mIcon         菜单项图标路径
     * @param mIconSelected 菜单项选择时图标路径
     */
    public SkyMenuItem(String mId, String mText, String mIcon, String mIconSelected, SkyMenuItemType mType,
                       boolean hasSubMenu) {
        this.menuId = mId;
        this.menuText = mText;
        this.menuIcon = mIcon;
        this.menuIconSelected = mIconSelected;
        this.menuType = mType;
        this.menuHasSubMenu = hasSubMenu;

        // With no context list the item is shown in no named context; showInContext returns false
        // until setContext succeeds.
        this.supportContexts = null;
    }

    /**
     * 设置菜单项适用的上下文
     *
     * @param strContext
     */
    public void setContext(String strContext) {
        // split takes a regular expression, so the pipe is escaped; "MOVIE|TV" gives two contexts,
        // while "|" gives an empty array because trailing empty strings are dropped, and the
        // method returns early.
        String[] contexts = strContext.split("\\|");
        if (contexts.length == 0) {
            return;
        }
        // Each successful call replaces the previous context list rather than adding to it.
        this.supportContexts = new ArrayList<String>();
        for (String context : contexts) {
            this.supportContexts.add(context);
        }
    }

    /**
     * 判断菜单项能否显示在某个context下面
     *
     * @param context
     * @return
     */
    public boolean showInContext(String context) {
        // Matching is exact and case-sensitive through List.contains.
        return this.supportContexts == null ? false : this.supportContexts.contains(context);
    }

    /**
     * Arguments come in prev, current, next order, unlike the field order; the loader calls this
     * only for factory menus.
     */
    public void setPageNr(int prev, int current, int next) {
        currentPageNr = current;
        prevPageNr = prev;
        nextPageNr = next;
    }

    public int getPrevPageNr() {
        return this.prevPageNr;
    }

    public int getCurrentPageNr() {
        return this.currentPageNr;
    }

    public int getNextPageNr() {
        return this.nextPageNr;
    }

    /**
     * 获得菜单项显示文字
     *
     * @return 菜单项显示文字串
     */
    public String getText() {
        return menuText;
    }

    /**
     * 获得菜单图标路径
     *
     * @return 菜单图标路径
     */
    public String getIcon() {
        return menuIcon;
    }

    /**
     * 获得菜单ID
     */
    public String getMenuId() {
        return menuId;
    }

    /**
     * 获得菜单选择时图标路径
     *
     * @return 菜单选择时图标路径
     */
    public String getIconSelected() {
        return menuIconSelected;
    }

    /**
     * 获得菜单项类型
     *
     * @return 菜单项类型
     */
    public SkyMenuItemType getType() {
        return menuType;
    }

    /**
     * 判断该菜单项下是否还有子菜单
     *
     * @return true 说明还有子菜单
     */
    public boolean hasSubMenu() {
        return menuHasSubMenu;
    }

    /**
     * Does nothing here; subclasses may override it.
     */
    public void onClick() {
    }

    /**
     * MenuItem的类型
     */
    public enum SkyMenuItemType {
        /**
         * 配置项设置
         */
        SKY_MENUITEM_CONFIG,
        /**
         * 需要调用的指令项，该项选择时调用相应的指令
         */
        SKY_MENUITEM_DIRECTIVE,
        /**
         * 其他的菜单
         */
        SKY_MENUITEM_PARENT,
        /**
         * 枚举型菜单
         */
        SKY_MENUITEM_ENUM,
        /**
         * 自定义菜单项，菜单项的点击事件自己处理
         */
        SKY_MENUITEM_CUSTOM,
        /**
         * 表达数据库内容
         */
        SKY_MENUITEM_DATABASE;

    }

}
