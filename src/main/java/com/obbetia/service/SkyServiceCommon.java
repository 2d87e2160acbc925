/*
 * Static helpers that send environment and configuration commands to the system-service module
 * through the SkyService singleton. Each command is built with CommonCmd, and replies are decoded
 * with CommonSkyData. setEnv sends without reading a reply, while getEnv, setConfig and getConfig
 * execute the command and decode the ack's result. notifyCompleted broadcasts a high-priority
 * completion command from a new thread.
 */
package com.obbetia.service;

import com.obbetia.defines.SkyModuleDefs;
import com.obbetia.defines.SkySystemServcieCmdDefs;
import com.obbetia.framework.SkyAck;
import com.obbetia.framework.SkyCmd;
import com.obbetia.framework.SkyData;
import com.obbetia.framework.SkyService;
import com.obbetia.logger.Logger;
import com.obbetia.service.skycmd.CommonCmd;
import com.obbetia.service.skydata.CommonSkyData;

public class SkyServiceCommon {


    /**
     * Uses sendCommand, so no acknowledgement is read and nothing is returned.
     */
    public static void setEnv(String key, String value) {
        SkyCmd cmd = CommonCmd.setEnvCmd(key, value);
        SkyService.getInstance().sendCommand(SkyModuleDefs.SKY_SERVICE.SKY_MODULE_SYSTEM_SERVICE, cmd);
    }

    /**
     * Uses execCommand, whose returned ack carries the value.
     */
    public static String getEnv(String key) {
        SkyCmd cmd = CommonCmd.getEnvCmd(key);
        Logger.i("SkyService.getInstance()="+SkyService.getInstance());
        SkyAck ack = SkyService.getInstance().execCommand(SkyModuleDefs.SKY_SERVICE.SKY_MODULE_SYSTEM_SERVICE, cmd);
        // Returns null when no ack comes back; otherwise the ack result is decoded into the value.
        String value = (ack == null) ? null : CommonSkyData.getEnvData(ack.getResult());
        return value;
    }

    /**
     * Returns whatever integer CommonSkyData.setConfigData decodes from the ack result.
     */
    public static int setConfig(String key, String value) {
        SkyCmd cmd = CommonCmd.setConfigCmd(key, value);
        SkyAck ack = SkyService.getInstance().execCommand(SkyModuleDefs.SKY_SERVICE.SKY_MODULE_SYSTEM_SERVICE, cmd);
        return CommonSkyData.setConfigData(ack.getResult());
    }

    public static String getConfig(String key) {
        SkyCmd cmd = CommonCmd.getConfigCmd(key);
        SkyAck ack = SkyService.getInstance().execCommand(SkyModuleDefs.SKY_SERVICE.SKY_MODULE_SYSTEM_SERVICE, cmd);
        return CommonSkyData.getConfigData(ack.getResult());
    }

    /**
     * Broadcasts SYSTEMSERVICE_CMD_WHICH_SERVICE_COMPLETE on a background thread,
     * naming the service that has completed.
     */
    public static void notifyCompleted(final SkyModuleDefs.SKY_SERVICE from) {
            // Running on a separate thread means the caller does not wait for the broadcast.
            new Thread(new Runnable() {

                @Override
                public void run() {
                    SkyData msg = new SkyData();
                    // With a null source, the message is sent without a whichservice entry.
                    if (from != null) {
                        msg.add("whichservice", from.toString());
                    }
                    SkyCmd completedCmd = new SkyCmd(SkyCmd.Priority.HIGH,
                            SkySystemServcieCmdDefs.SkySystemServiceCmdEnum.SYSTEMSERVICE_CMD_WHICH_SERVICE_COMPLETE.toString(),msg);
                    SkyService ss = SkyService.getInstance();
                    // When SkyService has no instance, the command is not broadcast and nothing is
                    // reported.
                    if (ss != null) {
                        ss.broadcast(completedCmd);
                    }
                }
            }).start();
    }
}
