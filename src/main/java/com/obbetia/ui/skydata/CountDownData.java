/*
 * Carries a countdown's title, tips and time, together with a command and its target service, and
 * maps them to and from SkyData. The countdown kind is optional and travels by enum name. Time
 * only takes positive values, both in init and when decoding, so zero or negative input keeps the
 * previous time (0 at first).
 */
package com.obbetia.ui.skydata;

import com.obbetia.defines.SkyModuleDefs;
import com.obbetia.framework.SkyData;

public class CountDownData extends UIData {

    /**
     * toSkyData writes these by toString and deCodeSkyData reads them back with valueOf, so
     * renaming a constant makes maps written with the old name fail to decode.
     */
    public enum CountDownType {
        SEPERATE_HEAR, SLEEP_TIMER
    }

    private int time = 0;
    private String title = "";
    private String tips = "";
    private String cmd = "";
    private String cmdparams = "";
    /**
     * Target service used until setCmd sets another.
     */
    private SkyModuleDefs.SKY_SERVICE cmdService = SkyModuleDefs.SKY_SERVICE.SKY_MODULE_UIVIEW_SERVICE;
    private CountDownType countdownType = null;

    public CountDownData(SkyData data) {
        super(data);
    }

    public CountDownData(String title, int time, String tips) {
        super(UIDataTypeDef.TYPE_COUNTDOWN);

        init(title, time, tips);
    }

    public void init(String _title, int _time, String _tips) {

        title = _title;
        // Zero or negative time is ignored and the current value is kept.
        if (_time > 0) {
            time = _time;
        }
        tips = _tips;
    }

    public int getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public String getTips() {
        return tips;
    }

    @Override
    public SkyData toSkyData() {

        SkyData data = new SkyData();

        if (getType() != null) {
            data.add("type", getType());
        }

        // Time 0 is left out of the map, and deCodeSkyData then leaves its own time untouched.
        if (getTime() > 0) {
            data.add("time", getTime());
        }

        data.add("title", title);

        data.add("tips", tips);
        data.add("cmd", getCmd());
        data.add("cmdservice", getService().toString());
        data.add("cmdparams", getCmdparams());
        // The key is written only when a kind is set; deCodeSkyData skips a null value and keeps
        // its current kind.
        if (countdownType != null) {
            data.add("countdowntype", countdownType.toString());
        }
        return data;
    }

    @Override
    public void deCodeSkyData(SkyData data) {
        if (data.getInt("time") > 0) {
            time = data.getInt("time");
        }

        title = data.getString("title");

        tips = data.getString("tips");

        String countType = data.getString("countdowntype");
        if (countType != null) {
            this.countdownType = CountDownType.valueOf(countType);
        }
        // valueOf needs "cmdservice" to be the exact constant name that toSkyData wrote.
        setCmd(data.getString("cmd"), data.getString("cmdparams"), SkyModuleDefs.SKY_SERVICE.valueOf( data.getString("cmdservice")));
    }

    public String getCmd() {
        return cmd;
    }

    public SkyModuleDefs.SKY_SERVICE getService() {
        return cmdService;
    }

    public String getCmdparams() {
        return cmdparams;
    }

    public void setCmd(String cmd, String cmdparams, SkyModuleDefs.SKY_SERVICE service) {
        // A null cmd keeps the previous command, but params and service are always replaced, even
        // with null.
        if (cmd != null) {
            this.cmd = cmd;
        }
        this.cmdService = service;
        this.cmdparams = cmdparams;
    }

    public void setCountDownType(CountDownType type) {
        this.countdownType = type;
    }

    public CountDownType getCountDownType() {
        return countdownType;
    }
}
