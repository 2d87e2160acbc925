/*
 * Represents one editable item (name, integer type, text, two icons each with an enable flag, and
 * a command) that can hold children of the same class, forming a tree. toSkyData writes the item's
 * fields, then each child's own SkyData under "child0", "child1" and so on, and finally
 * "childcount". deCodeSkyData reads childcount and rebuilds each child through UIDataFactory, so
 * encoding and decoding both recurse over the same tree. Children must decode as UserEditData
 * because they are cast to it.
 */
package com.obbetia.ui.skydata;

import com.obbetia.defines.SkyModuleDefs.SKY_SERVICE;
import com.obbetia.framework.SkyData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UserEditData extends UIData {
    /**
     * This is the only field without an initializer: it stays null until setEditItemName is
     * called, and toSkyData writes it as is.
     */
    private String edit_itemname;
    private int edit_content_type = 0;
    private String edit_text_content = "";
    private String edit_icon1_content = "";
    private boolean edit_icon1_enable = true;
    private String edit_icon2_content = "";
    private boolean edit_icon2_enable = true;
    /**
     * Both constructors create this list. It holds the direct children in insertion order, which
     * is also the order in which they are encoded.
     */
    private List<UserEditData> list = null;
    private String cmd = "";
    private String cmdparams = "";
    private SKY_SERVICE cmdService = SKY_SERVICE.SKY_MODULE_UIVIEW_SERVICE;

    public UserEditData(SkyData recdata) {
        super(recdata);
        list = new ArrayList<UserEditData>();
    }

    public UserEditData() {
        super(UIDataTypeDef.TYPE_USEREDIT_DATA);
        list = new ArrayList<UserEditData>();
    }

    public void setEditItemType(int type){
        edit_content_type = type;
    }

    public int getEditItemType(){
        return edit_content_type;
    }

    public void setEditItemName(String str){
        edit_itemname = str;
    }

    public String getEditItemName(){
        return edit_itemname;
    }

    public void setItemTContent(String text_content){
        edit_text_content = text_content;
    }

    public String getItemContent(){
        return edit_text_content;
    }

    public void setItemI1Content(String icon1_content,boolean enable){
        edit_icon1_content = icon1_content;
        edit_icon1_enable = enable;
    }

    public String getItemI1Content(){
        return edit_icon1_content;
    }

    public boolean getItemI1Enable(){
        return edit_icon1_enable;
    }

    public void setItemI2Content(String icon2_content,boolean enable){
        edit_icon2_content = icon2_content;
        edit_icon2_enable = enable;
    }

    public String getItemI2Content(){
        return edit_icon2_content;
    }

    public boolean getItemI2Enable(){
        return edit_icon2_enable;
    }


    /**
     * Appends without checking for null or duplicates and always returns true.
     */
    public boolean add(UserEditData data) {
        list.add(data);
        return true;
    }

    @Override
    public boolean remove(UIData uidata) {
        boolean ret = false;
        if (list.contains(uidata)) {
            list.remove(uidata);
            ret = true;
        }
        return ret;
    }

    /**
     * An item is a leaf exactly when it has no children, whether or not a command is set.
     */
    public boolean isLeaf() {
        boolean isLeaf = false;
        if (list.size() == 0) {
            isLeaf = true;
        }
        return isLeaf;
    }

    public String getCmd() {
        return cmd;
    }

    public SKY_SERVICE getService() {
        return cmdService;
    }

    public String getCmdparams() {
        return cmdparams;
    }

    public void setCmd(String cmd, String cmdparams, SKY_SERVICE service) {
        if (cmd != null) {
            this.cmd = cmd;
        }
        cmdService = service;
        this.cmdparams = cmdparams;

    }

    /**
     * Returns the live list, not a copy, so a caller that adds or removes through it changes this
     * item's children.
     */
    public List<UserEditData> getChildList() {
        return list;
    }

    public SkyData toSkyData() {

        SkyData data = new SkyData();
        // The type key is skipped when getType() is null; every other field is always written.
        if (null != getType()) {
            data.add("type", getType());
        }
        data.add("cmd", getCmd());
        data.add("cmdservice", getService().toString());
        data.add("cmdparams", getCmdparams());
        data.add("itemname", getEditItemName());
        data.add("itemtype", getEditItemType());
        data.add("itemtextcontent", getItemContent());
        data.add("icon1content", getItemI1Content());
        data.add("icon1enable", getItemI1Enable());
        data.add("icon2content", getItemI2Content());
        data.add("icon2enable", getItemI2Enable());
        // With two children, this writes child0 and child1 and then childcount 2; with none, only
        // childcount 0 is written.
        Iterator<UserEditData> iter = list.iterator();
        int i = 0;
        while (iter.hasNext()) {
            UserEditData child = iter.next();
            data.add("child" + i, child.toSkyData());
            i++;
        }
        data.add("childcount", i);
        return data;
    }

    public void deCodeSkyData(SkyData data) {
        setEditItemName(data.getString("itemname"));
        setEditItemType(data.getInt("itemtype"));
        setItemTContent(data.getString("itemtextcontent"));
        setItemI1Content(data.getString("icon1content"), data.getBoolean("icon1enable"));
        setItemI2Content(data.getString("icon2content"), data.getBoolean("icon2enable"));
        // Decoded children are appended to the existing list rather than replacing it, so any
        // children the item already holds are kept.
        int i = data.getInt("childcount");
        for (int j = 0; j < i; j++) {
            SkyData childdata = data.getSkyData("child" + j);
            UIData childuidata = UIDataFactory.getUIData(childdata);
            // A child whose type decodes to another class makes this cast throw
            // ClassCastException.
            list.add((UserEditData) childuidata);
        }
        // The command is restored last, after all children; valueOf throws if cmdservice is null
        // or holds no constant name.
        setCmd(data.getString("cmd"), data.getString("cmdparams"), SKY_SERVICE.valueOf(data.getString("cmdservice")));
    }
}
