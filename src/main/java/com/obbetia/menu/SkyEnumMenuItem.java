/*
 * Models a menu entry that cycles through a list of option items and exposes the display data of
 * the option that currentIndex points at. The loader fills the options from child XML nodes, the
 * generator writes them out as nested elements, and next() moves the selection forward with
 * wraparound.
 */
package com.obbetia.menu;

import java.util.ArrayList;
import java.util.List;

/**
 * 枚举型菜单项<br>
 * value选项是在子菜单中设置<br>
 *
 */
public class SkyEnumMenuItem extends SkyMenuItem {

    /**
     * 子菜单
     */
    public List<SkyMenuItem> subMenuItems;

    /**
     * Index into subMenuItems of the selected option; every current-value getter reads
     * subMenuItems.get(currentIndex), so the list must be non-empty and the index in range before
     * they are called.
     */
    public int currentIndex;

    /**
     * 构造函数
     *
     * @param mid           菜单id，应保证唯一
     */
    public SkyEnumMenuItem(String mid) {
        // Text and icons stay null because the current option supplies them.
        super(mid, null, null, null, SkyMenuItemType.SKY_MENUITEM_ENUM, false);
        subMenuItems = new ArrayList<SkyMenuItem>();
        currentIndex = 0;
    }

    /**
     * 增加子菜单
     *
     * @param menuItem 菜单项
     * @return
     */
    public boolean addMenuItem(SkyMenuItem menuItem) {
        return this.subMenuItems.add(menuItem);
    }

    /**
     * 获得子菜单列表
     *
     * @return 子菜单列表
     */
    public List<SkyMenuItem> getSubMenuList() {
        // Returns the internal list itself, so changes made through it alter this item's options.
        return this.subMenuItems;
    }

    /**
     * 获取场景对应子菜单列表
     */
    public List<SkyMenuItem> getSubMenuList(String context) {
        List<SkyMenuItem> ret = new ArrayList<SkyMenuItem>();
        for (SkyMenuItem mi : this.subMenuItems) {
            if ((context != null) && (!mi.showInContext(context))) {
                continue;
            }
            ret.add(mi);
        }
        return ret;
    }

    public String getCurrentText() {
        return subMenuItems.get(currentIndex).getText();
    }

    public String getCurrentIcon() {
        return subMenuItems.get(currentIndex).getIcon();
    }

    public String getCurrentIconSelected() {
        return subMenuItems.get(currentIndex).getIconSelected();
    }

    public SkyMenuItem getMenuItem() {
        return subMenuItems.get(currentIndex);
    }

    public SkyMenuItemType getCurrentType() {
        return subMenuItems.get(currentIndex).getType();
    }

    /**
     * Wraps to the first option after the last: with three options the index goes 0, 1, 2, 0; an
     * empty list leaves it at 0.
     */
    public void next() {
        if (currentIndex < subMenuItems.size() - 1) {
            currentIndex++;
        } else {
            currentIndex = 0;
        }
    }



}
