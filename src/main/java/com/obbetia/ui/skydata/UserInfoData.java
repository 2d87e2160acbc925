/*
 * Carries a title, a hint name and a command (name, parameters, target service) for the user-info
 * kind. toSkyData writes these under the keys "cmd", "cmdservice", "cmdparams", "title" and
 * "hintname", and deCodeSkyData reads the same keys back.
 */
package com.obbetia.ui.skydata;

import com.obbetia.defines.SkyModuleDefs.SKY_SERVICE;
import com.obbetia.framework.SkyData;

public class UserInfoData extends UIData {
    private String select_name = "";
    private String cmd = "";
    private String cmdparams = "";
    private String title = "";
    private String hint_name = "";
    private SKY_SERVICE cmdService = SKY_SERVICE.SKY_MODULE_UIVIEW_SERVICE;

    public UserInfoData(SkyData recdata) {
        super(recdata);
    }

    public UserInfoData() {
        super(UIDataTypeDef.TYPE_USERINFO_DATA);
    }

    /**
     * Writes getType() under "type" alongside the fields; select_name is not encoded.
     */
    @Override
    public SkyData toSkyData() {
        SkyData data = new SkyData();
        data.add("type", getType());
        data.add("cmd", getCmd());
        data.add("cmdservice", getService().toString());
        data.add("cmdparams", getCmdparams());
        data.add("title", getTitle());
        data.add("hintname", getHintname());
        return data;
    }

    @Override
    public void deCodeSkyData(SkyData data) {
        setCmd(data.getString("cmd"), data.getString("cmdparams"), SKY_SERVICE.valueOf(data.getString("cmdservice")));
        setTitle(data.getString("title"));
        setHintname(data.getString("hintname"));
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setHintname(String name) {
        hint_name = name;
    }

    public String getHintname() {
        return hint_name;
    }

    /**
     * Only cmd has a null guard: a null cmd keeps the current one ("" by default), while null
     * params or a null service are stored as given.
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
