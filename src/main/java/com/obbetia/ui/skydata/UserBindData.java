/*
 * Holds a title, icon id, button text, a command with its parameters and target service, and two
 * boolean flags for the user-bind kind. toSkyData writes these under fixed keys, and deCodeSkyData
 * reads the same keys back through the setters, so a key renamed on one side must be renamed on
 * the other. select_name is never encoded or set here.
 */
package com.obbetia.ui.skydata;

import com.obbetia.defines.SkyModuleDefs.SKY_SERVICE;
import com.obbetia.framework.SkyData;

public class UserBindData extends UIData {
    private String select_name = "";
    private String cmd = "";
    private String cmdparams = "";
    private String title = "";
    private String icon_ID = "";
    private String bt_text = "";
    private boolean is_qq_bind = false;
    private boolean is_sina_bind = false;
    private SKY_SERVICE cmdService = SKY_SERVICE.SKY_MODULE_UIVIEW_SERVICE;

    public UserBindData(SkyData recdata) {
        super(recdata);
    }

    public UserBindData() {
        super(UIDataTypeDef.TYPE_USERBIND_DATA);
    }

    @Override
    public SkyData toSkyData() {
        SkyData data = new SkyData();
        data.add("type", getType());
        data.add("cmd", getCmd());
        data.add("cmdservice", getService().toString());
        data.add("cmdparams", getCmdparams());
        data.add("title", getTitle());
        data.add("iconId", getIconId());
        data.add("bttext", getBttext());
        // The flags are written as booleans and read back with getBoolean, so their type survives
        // the round trip.
        data.add("isqqbind", getQQIsBind());
        data.add("issinabind", getSinaIsBind());
        return data;
    }

    @Override
    public void deCodeSkyData(SkyData data) {
        // The command is restored first. SKY_SERVICE.valueOf throws IllegalArgumentException for
        // an unknown name and NullPointerException for null.
        setCmd(data.getString("cmd"), data.getString("cmdparams"), SKY_SERVICE.valueOf(data.getString("cmdservice")));
        setTitle(data.getString("title"));
        setIconId(data.getString("iconId"));
        setBttext(data.getString("bttext"));
        setIsqqBind(data.getBoolean("isqqbind"));
        setIsSinaBind(data.getBoolean("issinabind"));
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setIconId(String iconId) {
        this.icon_ID = iconId;
    }

    public String getIconId() {
        return icon_ID;
    }

    public void setBttext(String text) {
        bt_text = text;
    }

    public String getBttext() {
        return bt_text;
    }

    public boolean getQQIsBind() {
        return is_qq_bind;
    }

    /**
     * The parameter is a boxed Boolean, so passing null throws NullPointerException when it is
     * unboxed into the primitive field; setIsSinaBind behaves the same.
     */
    public void setIsqqBind(Boolean qq) {
        is_qq_bind = qq;
    }

    public boolean getSinaIsBind() {
        return is_sina_bind;
    }

    public void setIsSinaBind(Boolean sina) {
        is_sina_bind = sina;
    }

    /**
     * Only cmd has a null guard; params and service are stored as given, so a null service later
     * breaks toSkyData at toString.
     */
    public void setCmd(String cmd, String cmdparams, SKY_SERVICE service) {
        if (cmd != null) {
            this.cmd = cmd;
        }
        cmdService = service;
        this.cmdparams = cmdparams;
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

}
