/*
 * Carries channel display values (picture mode, channel number, sound system, show time) and a
 * command triple of name, parameters and target service. toSkyData writes each value under a fixed
 * key, and deCodeSkyData reads the same keys back, so the two methods must change together. The
 * command fields start as an empty name, empty parameters and the UI view service until setCmd
 * replaces them.
 */
package com.obbetia.ui.skydata;

import com.obbetia.defines.SkyModuleDefs;
import com.obbetia.framework.SkyData;

public class ChannelInfoData extends UIData {

    public ChannelInfoData(SkyData recdata) {
        super(recdata);
    }

    /**
     * Builds a fresh record tagged TYPE_CHANNEL_INFO, and the command triple keeps its defaults.
     */
    public ChannelInfoData(String pictureMode, String channelNum, String soundSystem, int showTime) {
        super(UIDataTypeDef.TYPE_CHANNEL_INFO);
        this.pictureMode = pictureMode;
        this.channelNum = channelNum;
        this.soundSystem = soundSystem;
        this.showTime = showTime;
    }

    private String cmd = "";

    private String cmdparams = "";

    private SkyModuleDefs.SKY_SERVICE cmdService = SkyModuleDefs.SKY_SERVICE.SKY_MODULE_UIVIEW_SERVICE;

    private String pictureMode;
    private String channelNum;
    private String soundSystem;
    private int showTime;
    
    public String getPictureMode() {
        return pictureMode;
    }
    public String getChannelNum() {
        return channelNum;
    }
    public String getSoundSystem() {
        return soundSystem;
    }
    public int getShowTime() {
        return showTime;
    }
    
    @SuppressWarnings("deprecation")
    @Override
    public SkyData toSkyData() {
        SkyData data = new SkyData();
        // The type key is left out when no type is set, so a reader must not assume it is present.
        if(getType()!=null){
            data.add("type", getType());
        }
        data.add("pictureMode", pictureMode);
        data.add("channelNum", channelNum);
        data.add("soundSystem", soundSystem);
        // showTime is written as an int and read back with getInt, so the key must stay numeric on
        // both sides.
        data.add("showTime", showTime);
        data.add("cmd", getCmd());
        data.add("cmdservice", getService().toString());
        data.add("cmdparams", getCmdparams());
        return data;
    }

    @Override
    public void deCodeSkyData(SkyData data) {
        this.pictureMode = data.getString("pictureMode");
        this.channelNum = data.getString("channelNum");
        this.soundSystem = data.getString("soundSystem");
        this.showTime = data.getInt("showTime");
        // valueOf throws if cmdservice is null or matches no SKY_SERVICE constant name, and this
        // happens after the four display values have already been overwritten.
        this.setCmd(data.getString("cmd"), data.getString("cmdparams"), SkyModuleDefs.SKY_SERVICE.valueOf(data.getString("cmdservice")));
    }

    /**
     * @return the cmd
     */
    public String getCmd() {
        return cmd;
    }

    /**
     * @return the cmdservice
     */
    public SkyModuleDefs.SKY_SERVICE getService() {
        return cmdService;
    }

    /**
     * @return the cmdparams
     */
    public String getCmdparams() {
        return cmdparams;
    }

    
   /**
    * @param cmd
    * @param cmdparams
    * @param service
    */
   public void setCmd(String cmd, String cmdparams, SkyModuleDefs.SKY_SERVICE service) {
        // A null cmd keeps the previous name, while cmdparams and service are stored as given; a
        // null service makes a later toSkyData throw at getService().toString().
        if (cmd != null) {
            this.cmd = cmd;
        }
        this.cmdService = service;
        this.cmdparams = cmdparams;
        
    }

}
