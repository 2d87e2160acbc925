/*
 * Carries a web URL and a command (name, parameters, target service) for the upgrade-dialog kind.
 * toSkyData flattens these into a SkyData, and deCodeSkyData restores them from the same keys.
 */
package com.obbetia.ui.skydata;

import com.obbetia.defines.SkyModuleDefs.SKY_SERVICE;
import com.obbetia.framework.SkyData;

public class UpgradeData extends UIData {

    private String web_url = "";
    private String cmd = "";
    private String cmdparams = "";
    /**
     * This is the default target. toSkyData calls toString on it, so storing null through setCmd
     * makes encoding throw NullPointerException.
     */
    private SKY_SERVICE cmdService = SKY_SERVICE.SKY_MODULE_UIVIEW_SERVICE;

    public UpgradeData(SkyData recdata) {
        super(recdata);
    }

    public UpgradeData(String url) {
        super(UIDataTypeDef.TYPE_UPGRADE_DIALOG_DATA);
        web_url = url;
    }

    public String getUrl() {
        return web_url;
    }

    public void setUrl(String url) {
        web_url = url;
    }

    @Override
    public SkyData toSkyData() {
        SkyData data = new SkyData();
        data.add("type", getType());
        data.add("weburl", web_url);
        data.add("cmd", getCmd());
        data.add("cmdservice", getService().toString());
        data.add("cmdparams", getCmdparams());
        return data;
    }

    @Override
    public void deCodeSkyData(SkyData data) {
        setUrl(data.getString("weburl"));
        setCmd(data.getString("cmd"), data.getString("cmdparams"), SKY_SERVICE.valueOf(data.getString("cmdservice")));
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

    /**
     * A null cmd keeps the previous command, but cmdparams and service are always replaced, null
     * included.
     */
    public void setCmd(String cmd, String cmdparams, SKY_SERVICE service) {
        if (cmd != null) {
            this.cmd = cmd;
        }
        cmdService = service;
        this.cmdparams = cmdparams;

    }

}
