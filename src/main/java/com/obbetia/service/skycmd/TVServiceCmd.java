/*
 * Builds MID-priority TV service commands for menus, channel switching, channel searching, picture
 * and sound system choices, channel skip, volume compensation, PC picture adjustment and source
 * switching. Every factory passes true as the last SkyCmd argument. Integer settings are wrapped
 * by CommonSkyData.integerToData, enum settings are converted by TVServiceSkyData helpers, and a
 * few commands carry string values under fixed keys. The manual search and frequency set commands
 * differ: their command name is the literal activity, and the real operation goes in the payload.
 */
package com.obbetia.service.skycmd;

import com.obbetia.defines.SkyTvServiceCmdDefs;
import com.obbetia.framework.SkyCmd;
import com.obbetia.framework.SkyData;
import com.obbetia.service.skydata.CommonSkyData;
import com.obbetia.service.skydata.TVServiceSkyData;
import com.obbetia.tv.SkyTvListDef;

public class TVServiceCmd {

    /**
     * Passes null as the payload instead of an empty SkyData; TvSourceMenuCreate and PCAutoSet do
     * the same.
     */
    static public SkyCmd TvMenuCreate() {
        SkyCmd mSkyCmd = new SkyCmd(SkyCmd.Priority.MID,
                SkyTvServiceCmdDefs.SkyTvServiceCmdEnum.TVSERVICE_CMD_MENU_CREATE.toString(),
                null, true);
        return mSkyCmd;
    }

    static public SkyCmd TvSourceMenuCreate() {

        SkyCmd mSkyCmd = new SkyCmd(SkyCmd.Priority.MID,
                SkyTvServiceCmdDefs.SkyTvServiceCmdEnum.TVSERVICE_CMD_SOURCE_MENU.toString(), null, true);

        return mSkyCmd;
    }

    /**
     * The direction string is stored under the key direction exactly as given; no value is checked
     * here.
     */
    static public SkyCmd ChannelDirectionSwitch(String direction) {
        SkyData mSkyData = new SkyData();
        mSkyData.add("direction", direction);
        SkyCmd mSkyCmd = new SkyCmd(SkyCmd.Priority.MID,
                SkyTvServiceCmdDefs.SkyTvServiceCmdEnum.TVSERVICE_CMD_CHANNEL_DIRECTIONSWITCH.toString(),
                mSkyData, true);

        return mSkyCmd;
    }

    /**
     * The channel number is wrapped whole by integerToData, so no key is chosen here.
     */
    static public SkyCmd ChannelDigitalSwitch(int value) {

        SkyData mSkyData = CommonSkyData.integerToData(value);
        SkyCmd mSkyCmd = new SkyCmd(SkyCmd.Priority.MID,
                SkyTvServiceCmdDefs.SkyTvServiceCmdEnum.TVSERVICE_CMD_CHANNEL_DIGITALSWITCH.toString(),
                mSkyData, true);
        return mSkyCmd;
    }

    /**
     * The action string is stored under CURRENTVAL, the same key that the manual search and
     * frequency set commands use for their value.
     */
    static public SkyCmd AutoSearchStart(String action) {

        SkyData mSkyData = new SkyData();
        mSkyData.add("CURRENTVAL", action);
        SkyCmd mSkyCmd = new SkyCmd(SkyCmd.Priority.MID,
                SkyTvServiceCmdDefs.SkyTvServiceCmdEnum.TVSERVICE_CMD_AUTO_SEARCH.toString(),
                mSkyData, true);
        return mSkyCmd;
    }

    /**
     * The command name is the literal activity, and the manual search command name is stored under
     * state. A receiver must read state to tell this command apart from FrequencySetAction, which
     * is built the same way.
     */
    static public SkyCmd ManualSearchAction(String action) {

        SkyData mSkyData = new SkyData();
        mSkyData.add("state",
                SkyTvServiceCmdDefs.SkyTvServiceCmdEnum.TVSERVICE_CMD_MANUAL_SEARCH.toString());
        mSkyData.add("CURRENTVAL", action);
        SkyCmd mSkyCmd = new SkyCmd(SkyCmd.Priority.MID, "activity", mSkyData, true);
        return mSkyCmd;
    }

    /**
     * 频点设置
     */
    static public SkyCmd FrequencySetAction(String action) {
        // Built like ManualSearchAction: the name is activity, the frequency set command name goes
        // under state, and the action goes under CURRENTVAL.
        SkyData mSkyData = new SkyData();
        mSkyData.add("state",
                SkyTvServiceCmdDefs.SkyTvServiceCmdEnum.TVSERVICE_CMD_FREQUENCY_SET.toString());
        mSkyData.add("CURRENTVAL", action);
        SkyCmd mSkyCmd = new SkyCmd(SkyCmd.Priority.MID, "activity", mSkyData, true);
        return mSkyCmd;
    }


    /**
     * TVServiceSkyData turns the enum into a payload; the same pattern serves sound system,
     * channel skip and source switch.
     */
    static public SkyCmd SetColorSystem(SkyTvListDef.SkyTvPlayerColorSystem format) {
        SkyData mSkyData = TVServiceSkyData.tvColorSystemFormat2Data(format);
        SkyCmd mSkyCmd = new SkyCmd(SkyCmd.Priority.MID,
                SkyTvServiceCmdDefs.SkyTvServiceCmdEnum.TVSERVICE_CMD_COLOR_SYSTEM.toString(),
                mSkyData, true);
        return mSkyCmd;
    }

    static public SkyCmd SetSoundSystem(SkyTvListDef.SkyTvPlayerSoundSystem format) {
        SkyData mSkyData = TVServiceSkyData.tvSoundSystemFormat2Data(format);
        SkyCmd mSkyCmd = new SkyCmd(SkyCmd.Priority.MID,
                SkyTvServiceCmdDefs.SkyTvServiceCmdEnum.TVSERVICE_CMD_SOUND_SYSTEM.toString(),
                mSkyData, true);
        return mSkyCmd;
    }

    static public SkyCmd SetChannelSkip(SkyTvListDef.SkyTvPlayerChannelSkip state) {
        SkyData mSkyData = TVServiceSkyData.tvChannelSkipState2Data(state);
        SkyCmd mSkyCmd = new SkyCmd(SkyCmd.Priority.MID,
                SkyTvServiceCmdDefs.SkyTvServiceCmdEnum.TVSERVICE_CMD_CHANNEL_SKIP.toString(),
                mSkyData, true);
        return mSkyCmd;
    }

    /**
     * Shares the integerToData payload shape with the channel number and the four PC settings, so
     * only the command name tells these values apart.
     */
    static public SkyCmd SetVolumeCompensation(int value) {
        SkyData mSkyData = CommonSkyData.integerToData(value);
        SkyCmd mSkyCmd = new SkyCmd(SkyCmd.Priority.MID,
                SkyTvServiceCmdDefs.SkyTvServiceCmdEnum.TVSERVICE_CMD_VOLUME_COMPENSATION.toString(),
                mSkyData, true);
        return mSkyCmd;
    }

    static public SkyCmd PCAutoSet() {
        SkyCmd mSkyCmd = new SkyCmd(SkyCmd.Priority.MID,
                SkyTvServiceCmdDefs.SkyTvServiceCmdEnum.TVSERVICE_CMD_PC_AUTO.toString(),
                null, true);
        return mSkyCmd;
    }

    /**
     * Horizontal position, vertical position, frequency and phase each send one integer under
     * their own command name; no range is checked here.
     */
    static public SkyCmd SetPCHorizontalPos(int value) {
        SkyData mSkyData = CommonSkyData.integerToData(value);
        SkyCmd mSkyCmd = new SkyCmd(SkyCmd.Priority.MID,
                SkyTvServiceCmdDefs.SkyTvServiceCmdEnum.TVSERVICE_CMD_PC_HPOS.toString(),
                mSkyData, true);
        return mSkyCmd;
    }

    static public SkyCmd SetPCVerticalPos(int value) {
        SkyData mSkyData = CommonSkyData.integerToData(value);
        SkyCmd mSkyCmd = new SkyCmd(SkyCmd.Priority.MID,
                SkyTvServiceCmdDefs.SkyTvServiceCmdEnum.TVSERVICE_CMD_PC_VPOS.toString(),
                mSkyData, true);
        return mSkyCmd;
    }


    static public SkyCmd SetPCFrequency(int value) {
        SkyData mSkyData = CommonSkyData.integerToData(value);
        SkyCmd mSkyCmd = new SkyCmd(SkyCmd.Priority.MID,
                SkyTvServiceCmdDefs.SkyTvServiceCmdEnum.TVSERVICE_CMD_PC_FREQUENCY.toString(),
                mSkyData, true);
        return mSkyCmd;
    }

    static public SkyCmd SetPCPhase(int value) {
        SkyData mSkyData = CommonSkyData.integerToData(value);
        SkyCmd mSkyCmd = new SkyCmd(SkyCmd.Priority.MID,
                SkyTvServiceCmdDefs.SkyTvServiceCmdEnum.TVSERVICE_CMD_PC_PHASE.toString(),
                mSkyData, true);
        return mSkyCmd;
    }

    static public SkyCmd SetSourceSwitch(SkyTvListDef.SkyTvPlayerSourceSwitch format) {
        SkyData mSkyData = TVServiceSkyData.setSourceSwitchData(format);
        SkyCmd mSkyCmd = new SkyCmd(SkyCmd.Priority.MID,
                SkyTvServiceCmdDefs.SkyTvServiceCmdEnum.TVSERVICE_CMD_SOURCE_SWITCH.toString(),
                mSkyData, true);
        return mSkyCmd;
    }

}
