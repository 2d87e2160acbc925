/*
 * Builds HIGH-priority system service commands for a sound-setting menu click and for disabling or
 * enabling broadcast keys, using the three-argument SkyCmd constructor with payloads from
 * SystemServiceSkyData. The test helpers build a fixed HOME and MENU key list and delegate to the
 * disable and enable factories.
 */
package com.obbetia.service.skycmd;

import com.obbetia.defines.SkySystemServcieCmdDefs;
import com.obbetia.framework.SkyCmd;
import com.obbetia.framework.SkyData;
import com.obbetia.service.skydata.SystemServiceSkyData;
import com.obbetia.system.ObbetiaBroadcastKey;

import java.util.ArrayList;
import java.util.List;

public class SystemServiceCmd {
    public static SkyCmd getSoundSettingCmd(){
        SkyData data = SystemServiceSkyData.getSoundSettingData();

        SkyCmd skyCmd = new SkyCmd(SkyCmd.Priority.HIGH, SkySystemServcieCmdDefs.SkySystemServiceCmdEnum.SYSTEMSERVICE_CMD_CLICK_MENU.toString(),data);

        return skyCmd;
    }

    /**
     * Adds the given app name under whoDisableKeys on top of the key list; the enable command
     * carries no such name.
     */
    public static SkyCmd getDisableBCKeysCmd(List<String>keys , String appname){
        SkyData data = SystemServiceSkyData.getDisableKeysData(keys);
        data.add("whoDisableKeys" , appname);
        SkyCmd skyCmd = new SkyCmd(SkyCmd.Priority.HIGH, SkySystemServcieCmdDefs.SkySystemServiceCmdEnum.SYSTEMSERVICE_CMD_DISABLE_BROADCAST_KEYS.toString(),data);

        return skyCmd;
    }
    public static SkyCmd getEnableBCKeysCmd(List<String> keys){
        SkyData data = SystemServiceSkyData.getEnableKeysData(keys);
        SkyCmd skyCmd = new SkyCmd(SkyCmd.Priority.HIGH, SkySystemServcieCmdDefs.SkySystemServiceCmdEnum.SYSTEMSERVICE_CMD_ENABLE_BROADCAST_KEYS.toString(),data);

        return skyCmd;
    }

    public static SkyCmd getTestDisableHomeAndMenuBCKeys(){
        // Key codes are sent as decimal strings through Integer.toString, matching the
        // List<String> that the factories take.
        List<String> keys = new ArrayList<String>();
        keys.add(Integer.toString(ObbetiaBroadcastKey.SKY_BROADCAST_KEY_HOME));
        keys.add(Integer.toString(ObbetiaBroadcastKey.SKY_BROADCAST_KEY_MENU));
        // No app name is given here, so whoDisableKeys is added with a null value.
        String name = null;
        return getDisableBCKeysCmd(keys,name);
    }
    public static SkyCmd getTestEnableHomeAndMenuBCKeys(){
        List<String> keys = new ArrayList<String>();
        keys.add(Integer.toString(ObbetiaBroadcastKey.SKY_BROADCAST_KEY_HOME));
        keys.add(Integer.toString(ObbetiaBroadcastKey.SKY_BROADCAST_KEY_MENU));
        return getEnableBCKeysCmd(keys);
    }


}
