/*
 * A menu node that holds an ordered list of child menu items and turns itself into a SkyData map
 * and back. It can be built empty, from a received SkyData, or from a third-party menu XML file
 * whose keys fill the command, the icons, the title and the flags. toSkyData writes this node's
 * own fields, then each child under "child"+i with its item data under "childItemdata"+i, then
 * "childcount". deCodeSkyData reads the same keys with the same indices, so any change to one
 * method must be made in the other. Children can only be appended; remove leaves the list as it
 * is.
 */
package com.obbetia.ui.skydata;

import com.obbetia.defines.SkyModuleDefs;
import com.obbetia.framework.SkyData;
import com.obbetia.logger.Logger;
import com.obbetia.ui.utils.SkyThirdPartyMenuGen;
import com.obbetia.utils.SkyThirdPartyResLoader;
import com.obbetia.utils.SkyThirdPartyResManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class CompositeMenuData extends BaseMenuItemData {

    /**
     * Children in insertion order; this order sets the child indices written by toSkyData and the
     * child picked by getDefaultchildid when no default is set.
     */
    private List<BaseMenuItemData> list = null;
    /**
     * An empty string means no default was chosen, and getDefaultchildid then falls back to the
     * first child's id.
     */
    private String defaultchildid = "";
    private String showType = "";

    public CompositeMenuData() {
        super(UIDataTypeDef.TYPE_MENU_COMPOSITE);
        setNeedUpdate(false);
        list = new ArrayList<BaseMenuItemData>();
    }

    public CompositeMenuData(SkyData data) {
        super(data);
        list = new ArrayList<BaseMenuItemData>();
        setNeedUpdate(false);
    }

    /**
     * 从第三方菜单配置文件生成
     *
     */
    public CompositeMenuData(String thirdpartyPath, int randomPort, String lang) {
        super(UIDataTypeDef.TYPE_MENU_COMPOSITE);
        list = new ArrayList<BaseMenuItemData>();
        decodeThirdPartyPath(thirdpartyPath, randomPort, lang);
        setNeedUpdate(false);
    }

    /**
     * Keeps everything up to and including the last "/" of the XML path and appends the icon name,
     * so "/a/b/menu.xml" with "x.png" gives "/a/b/x.png". A path with no "/" gives lastIndexOf -1,
     * so the prefix is empty and the icon name comes back alone.
     */
    private String trimIconPath(String xmlpath, String iconname) {
        String iconpathdir = xmlpath.substring(0, xmlpath.lastIndexOf("/") + 1);
        String iconpath = iconpathdir + iconname;
        return iconpath;
    }

    private void decodeThirdPartyPath(String path, int port, String lang) {

        Logger.i("path=" + path);
        // The XML is reduced to a flat map of SKY_THIRD_MENU_* keys, and each key below feeds one
        // setter; all icon paths are resolved against the XML file's folder.
        HashMap<String, String> xmlvalues = SkyThirdPartyMenuGen.generalNewMenu(path);

        String cmd = xmlvalues.get("SKY_THIRD_MENU_CMD");
        String params = xmlvalues.get("SKY_THIRD_MENU_CMD_PARAMS");
        setCmd(cmd, params, port);

        String disableicon = trimIconPath(path, xmlvalues.get("SKY_THIRD_MENU_DIS_ICON"));
        setDisableicon(disableicon);

        String onfocusicon = trimIconPath(path, xmlvalues.get("SKY_THIRD_MENU_ONFOCUS_ICON"));
        setOnfocusicon(onfocusicon);

        String menutitle = xmlvalues.get("SKY_THIRD_MENU_TITLE");

        // Text loaders are cached per menu directory in SkyThirdPartyResManager, so
        // "<dir>/<lang>.xml" is read only for the first menu built from that directory; later
        // menus from the same directory reuse that loader and the language it loaded.
        SkyThirdPartyResLoader resloader = SkyThirdPartyResManager.getResLoader(getPath(path));
        if (resloader == null) {
            resloader = new SkyThirdPartyResLoader();
            resloader.loadTexts(getPath(path) + File.separator + lang + ".xml");
            if (resloader != null) {
                SkyThirdPartyResManager.put(getPath(path), resloader);
            }
        }

        // The raw title from the XML is set first as the fallback, and it is replaced only when
        // the loader has a text for that key.
        setTitle(menutitle);
        if (resloader != null) {
            String title = resloader.getText(menutitle);
            if (title != null) {
                setTitle(title);
            }
        }

        String unfocusicon = trimIconPath(path, xmlvalues.get("SKY_THIRD_MENU_UNFOCUS_ICON"));
        setUnfocusicon(unfocusicon);

        String enableStatus = xmlvalues.get("SKY_THIRD_MENU_ENABLE");
        // Boolean.valueOf returns true only for "true" in any letter case, so a missing key or any
        // other value disables the item.
        enabled(Boolean.valueOf(enableStatus));

        // As with enabled, a missing or non-"true" value counts as false and calls
        // setNoMenuTypeAfterExec.
        Boolean executeType = Boolean.valueOf(xmlvalues.get("SKY_THIRD_MENU_AFTER_EXEC"));
        if (executeType == false) {
            setNoMenuTypeAfterExec();
        }
    }

    @Override
    public SkyData toSkyData() {
        SkyData data = new SkyData();
        data.add("type", getType());
        data.add("needupdate", getNeedUpdate());
        data.add("showtype", getShowType());
        data.add("cmd", getCmd());
        data.add("israndport", isRandomPort());
        // Only one of "randomport" or "cmdservice" is written, chosen by isRandomPort;
        // deCodeSkyData reads "israndport" to know which of the two to use.
        if (isRandomPort()) {
            data.add("randomport", getmRandomPort());
        } else {
            data.add("cmdservice", getService().toString());
        }
        data.add("cmdparams", getCmdparams());
        data.add("disableicon", getDisableicon());
        data.add("id", getId());
        data.add("iconid", getIconId());
        data.add("onfocusicon", getOnfocusicon());
        data.add("title", getTitle());
        data.add("xmlpath", getXmlPath());
        data.add("titleid", getTitleId());
        data.add("unfocusicon", getUnfocusicon());
        data.add("enabled", isEnabled());
        data.add("afterexectype", isMenuTypeAfterExec());
        data.add("calldialog", isCallDialog());
        data.add("defaultchildid", defaultchildid);
        data.add("change_state", getChange_state());
        data.add("needcache", getIsUINeedCache());
        // Child i is written as "child"+i, paired with "childItemdata"+i; a child with no item
        // data gets an empty SkyData so the pair still exists. Two children give child0,
        // childItemdata0, child1, childItemdata1 and childcount 2.
        Iterator<BaseMenuItemData> iter = list.iterator();
        int i = 0;
        while (iter.hasNext()) {
            BaseMenuItemData baseData = iter.next();
            data.add("child" + i, baseData.toSkyData());
            if (baseData.getItemData() != null) {
                data.add("childItemdata" + i, baseData.getItemData().toSkyData());
            } else {
                data.add("childItemdata" + i, new SkyData());
            }
            i++;
        }
        data.add("childcount", i);
        return data;
    }

    @Override
    public void deCodeSkyData(SkyData data) {
        setShowType(data.getString("showtype"));
        setNeedUpdate(data.getBoolean("needupdate"));
        // "randomport" is read once before the branch; the value is passed to setCmd in the
        // random-port case and set again through setRandomPort further down.
        int value = data.getInt("randomport");
        setIsRandomPort(data.getBoolean("israndport"));
        if (isRandomPort()) {
            setCmd(data.getString("cmd"), data.getString("cmdparams"), value);
        } else {
            // valueOf needs "cmdservice" to be the exact name of a SKY_SERVICE constant, as
            // written by toSkyData.
            setCmd(data.getString("cmd"), data.getString("cmdparams"), SkyModuleDefs.SKY_SERVICE.valueOf( data.getString("cmdservice")));
        }
        setIconid(data.getString("iconid"));
        setDisableicon(data.getString("disableicon"));
        setId(data.getString("id"));
        setOnfocusicon(data.getString("onfocusicon"));
        setTitle(data.getString("title"));
        setXmlPath(data.getString("xmlpath"));
        setTitleId(data.getString("titleid"));
        setUnfocusicon(data.getString("unfocusicon"));
        enabled(data.getBoolean("enabled"));
        setChange_state(data.getBoolean("change_state"));
        setIsUINeedCache(data.getBoolean("needcache"));
        setRandomPort(data.getInt("randomport"));
        // Each flag is only switched one way: "afterexectype" true or "calldialog" false leave the
        // current values unchanged.
        if (!data.getBoolean("afterexectype")) {
            setNoMenuTypeAfterExec();
        }
        if (data.getBoolean("calldialog")) {
            setCallDialog(true);
        }

        setDefaultchildid(data.getString("defaultchildid"));
        // Children are rebuilt through UIDataFactory using the indices toSkyData wrote, and each
        // one is cast to BaseMenuItemData, so a child of any other type throws ClassCastException.
        // They are appended to the existing list, so decoding the same data twice doubles the
        // children.
        int i = data.getInt("childcount");
        for (int j = 0; j < i; j++) {
            SkyData childdata = data.getSkyData("child" + j);
            SkyData childItemdata = data.getSkyData("childItemdata" + j);
            UIData childuidata = UIDataFactory.getUIData(childdata);
            UIData childuiItemdata = UIDataFactory.getUIData(childItemdata);
            ((BaseMenuItemData) childuidata).setItemData((BaseMenuItemData) childuiItemdata);
            list.add((BaseMenuItemData) childuidata);
        }
    }

    @Override
    public boolean add(UIData uidata) {
        // A UIData that is not a BaseMenuItemData throws ClassCastException; otherwise the child
        // is appended and the result is true.
        list.add((BaseMenuItemData) uidata);

        return true;
    }

    @Override
    public boolean remove(UIData uidata) {
        // Returns false without touching the list, so children cannot be taken out through this
        // method.
        return false;
    }

    /**
     * Returns the live list, so changes made through it show up in toSkyData and in
     * getDefaultchildid.
     */
    public List<BaseMenuItemData> getChildList() {
        return list;
    }

    public boolean isLeaf() {

        boolean isLeaf = false;
        if (list.size() == 0)
            isLeaf = true;
        return isLeaf;
    }

    public String getDefaultchildid() {
        String id;
        // With defaultchildid "" and children [a, b], this returns a's id; with no children it
        // returns "". An explicit id is returned even when no child has that id.
        if (defaultchildid.equals("") && !isLeaf()) {
            id = list.get(0).getId();
        } else {
            id = defaultchildid;
        }
        return id;

    }

    public void setDefaultchildid(String defaultchildid) {
        this.defaultchildid = defaultchildid;
    }

    public void setShowType(String _showType) {
        this.showType = _showType;
    }

    public String getShowType() {
        return showType;
    }

    /**
     * Returns the part before the last "/", so "/ddd/dddfds/efefe/abc.xml" gives
     * "/ddd/dddfds/efefe". It returns null for null, for an empty string, for a string without
     * "/", and when the only "/" is at index 0, as in "/abc.xml".
     */
    public static String getPath(String file) {
        String s = null;
        if (file != null && !file.equals("") && file.contains("/")) {
            int index = file.lastIndexOf("/");
            if (index > 0) {
                s = file.substring(0, index);
            }
        }

        return s;
    }

    /**
     * Manual check that builds a menu from "third_menu_sample.xml" in the working directory with
     * port 10 and an empty language, then prints the parsed title, the command and a sample
     * getPath result.
     */
    public static void main(String[] args) {
        CompositeMenuData data = new CompositeMenuData("third_menu_sample.xml", 10, "");

        System.out.println("title=" + data.getTitle());
        System.out.println("cmd=" + data.getCmd());

        String path = getPath("/ddd/dddfds/efefe/abc.xml");
        System.out.println("path=" + path);
    }

}
