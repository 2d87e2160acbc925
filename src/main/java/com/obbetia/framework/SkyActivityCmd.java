/*
 * Activity variant that builds its own command handler directly from a service enum, without
 * waiting for a service connection. It also records each command it sends with an acknowledgement.
 * initSkyService must run before broadcast or the send methods, since those use the static handler
 * it creates.
 */
package com.obbetia.framework;

import com.obbetia.defines.SkyModuleDefs.SKY_SERVICE;
import com.obbetia.framework.SkyCmdHandler.SkyCmdHandlerListener;
import com.obbetia.framework.SkyCmdHandler.SkyCmdResListener;

import java.util.HashMap;

public abstract class SkyActivityCmd extends SkyActivity implements SkyCmdHandlerListener,
        SkyCmdResListener {
    protected SKY_SERVICE skyServiceEnum;
    /**
     * This static field hides the inherited cmdHandler, so the overrides here use the handler from
     * initSkyService.
     */
    protected static SkyCmdHandler cmdHandler;
    protected static SkyActivityCmd mSkyActivityCmd = null;
    /**
     * Maps cmdId to the command's text for every command sent with needAck; this class adds
     * entries and never removes them.
     */
    public static HashMap<String, String> cmdId;

    public static SkyActivity getInstance() {
        return getInstance_2();
    }

    protected void initSkyService(SKY_SERVICE service) {
        mSkyActivityCmd = this;
        skyServiceEnum = service;
        // Each call replaces both the map and the handler, dropping entries recorded earlier.
        cmdId = new HashMap<String, String>();
        cmdHandler = new SkyCmdHandler(service.ordinal());
        cmdHandler.setListener(SkyActivityCmd.this);
    }

    public static SkyActivityCmd getInstance_2() {
        return mSkyActivityCmd;
    }

    @Override
    public void broadcast(SkyCmd cmd) {
        cmdHandler.broadcast(cmd);
    }

    @Override
    public void sendCommand(SKY_SERVICE toModule, SkyCmd cmd) {
        if (cmd.needAck()) {
            // Recorded before sending, so the entry exists even if the acknowledgement arrives
            // quickly.
            cmdId.put(cmd.getCmdId(), cmd.toString());
        }
        cmdHandler.sendCommand(toModule.ordinal(), cmd, this);
    }

    @Override
    public void sendCommand(SKY_SERVICE toModule, SkyCmd cmd, SkyCmdResListener listener) {
        if (cmd.needAck()) {
            cmdId.put(cmd.getCmdId(), cmd.toString());
        }
        cmdHandler.sendCommand(toModule.ordinal(), cmd, listener);
    }

    @Override
    public SkyAck execCommand(SKY_SERVICE toModule, SkyCmd cmd) {
        return cmdHandler.execCommand(toModule.ordinal(), cmd);
    }

    public String getServiceModuleName() {
        return getPackageName();
    }

}
